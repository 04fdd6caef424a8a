/*
 * Upload data of a video: location, size, duration, cover, url, commodity fields and tags.
 * Everything is a string except the ChooseTags list and the category-id list. It is Serializable,
 * so it can be stored in an Intent extra or a Bundle.
 */
package com.zenrenix.team.live.request;

import com.zenrenix.team.live.bean.ChooseTags;
import java.io.Serializable;
import java.util.ArrayList;

public class VideoPost implements Serializable {
    public String area;
    public String city;
    public String commodityImage;
    public String commodityName;
    public String commodityUrl;
    public String cover;
    public String district;
    public String height;
    public String latitude;
    public String longitude;
    public String province;
    public String title;
    public String totalDuration;
    public String url;
    public String width;
    public ArrayList<ChooseTags> labelName;
    public ArrayList<String> categoryTagId;
}
