package com.valbevan.in.gogpsapp;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherWithNoStoredNumberReachesSignIn() throws Exception {
        assertTrue(StartApp.launch() instanceof MainActivity);
    }
}
