package com.norvevia.app;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartTest extends JobTestBase {

    @Test
    public void signedOutStartOpensLanding() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(LandingScreen.class.getName(), next[0].getComponent().getClassName());
    }
}
