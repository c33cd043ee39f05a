package com.obmerel.assistant.ui.appcontrol

import android.Manifest
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obmerel.assistant.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionManagerActivityTest {

    @Test
    fun deniedPermissionShowsDeniedWithItsButtonAndGrantedShowsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screen = Robolectric.buildActivity(PermissionManagerActivity::class.java).setup().get()
        val list = screen.findViewById<LinearLayout>(R.id.layoutPermissionsList)
        val cards = (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.tvTitle).text.toString() }
        fun state(title: String) = cards.getValue(title).let {
            it.findViewById<TextView>(R.id.tvStatus).text to it.findViewById<View>(R.id.btnOpenSettings).visibility
        }

        assertEquals(listOf("Microphone", "Phone", "SMS", "Contacts", "Camera"), cards.keys.toList())
        assertEquals("Granted" to View.GONE, state("Microphone"))
        assertEquals("Denied" to View.VISIBLE, state("Camera"))
        assertEquals("Some permissions are denied", screen.findViewById<TextView>(R.id.tvStatus).text)
        cards.getValue("Camera").findViewById<View>(R.id.btnOpenSettings).performClick()
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())
    }
}
