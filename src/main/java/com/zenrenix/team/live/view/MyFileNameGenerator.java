package com.zenrenix.team.live.view;

import com.danikula.videocache.file.FileNameGenerator;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Names a cached video after the MD5 of its url, keeping the file extension of the url path.
 */
public class MyFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String path = url.replaceAll("[?#].*", "");
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
