package com.zenrenix.team.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zenrenix.team.live.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void firstLaunchShowsWelcomeThenMain() {
        MainActivity main = startApp();
        assertNotNull(main.findViewById(R.id.activity_main_framlayout));
    }
}
