package com.obmerel.assistant.ui.onboarding

import android.view.View
import com.obmerel.assistant.R
import com.obmerel.assistant.ui.home.HomeActivity
import com.obmerel.assistant.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun splashOpensLoginAfterItsDelayAndStartOpensHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btnStart).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }
}
