/*
 * Lists each runtime permission the app asks for as a card that shows whether it is granted, and
 * rebuilds the list on every resume and after every permission request result. onCreate only binds
 * the summary text, the list container and the back button. refresh() does all the rendering: it
 * rereads each grant from the system, inflates one card per ITEMS entry and sets the summary from
 * the combined result. A card's button asks for its one permission, and the result callback runs
 * refresh() again, so the screen never keeps grant state of its own.
 */
package com.obmerel.assistant.ui.appcontrol

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obmerel.assistant.R

/**
 * One card per runtime permission the app asks for, showing whether it is granted, with a button
 * that requests it while it is not.
 */
class PermissionManagerActivity : AppCompatActivity() {

    /**
     * title and icon are resource ids, while description is literal text shown as given.
     */
    private class Item(val permission: String, val title: Int, val description: String, val icon: Int)

    // Kept from onCreate: each card has a tvStatus of its own, so a later lookup could find one.
    private lateinit var tvSummary: TextView
    /**
     * Emptied and refilled by refresh(), so it only ever holds the cards from the latest pass.
     */
    private lateinit var layoutList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_manager)

        tvSummary = findViewById(R.id.tvStatus)
        layoutList = findViewById(R.id.layoutPermissionsList)

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    // Also covers a permission changed in the system settings while this screen was hidden.
    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * requestCode and grantResults are not read: refresh() asks the system for every permission
     * again, so a grant made in a different request is also shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        refresh()
    }

    /**
     * removeAllViews comes first so repeated calls do not stack a second set of cards. allGranted
     * starts true and any denied item turns it false. If only CAMERA is denied, four cards read
     * "Granted", one reads "Denied", and the summary shows some_permissions_denied.
     */
    private fun refresh() {
        layoutList.removeAllViews()
        var allGranted = true

        for (item in ITEMS) {
            val granted = ContextCompat.checkSelfPermission(this, item.permission) == PackageManager.PERMISSION_GRANTED
            if (!granted) allGranted = false

            // attachToRoot is false so the card takes the list's layout params but is added only
            // once, at the end of the loop.
            val card = layoutInflater.inflate(R.layout.item_permission_card, layoutList, false)
            card.findViewById<ImageView>(R.id.ivIcon).setImageResource(item.icon)
            card.findViewById<TextView>(R.id.tvTitle).setText(item.title)
            card.findViewById<TextView>(R.id.tvDescription).text = item.description

            val tvStatus = card.findViewById<TextView>(R.id.tvStatus)
            tvStatus.text = if (granted) "Granted" else "Denied"
            tvStatus.setTextColor(ContextCompat.getColor(this, if (granted) R.color.success else R.color.error))

            val btnOpenSettings = card.findViewById<Button>(R.id.btnOpenSettings)
            // GONE rather than INVISIBLE, so a granted card leaves no empty gap where its button
            // was.
            btnOpenSettings.visibility = if (granted) View.GONE else View.VISIBLE
            btnOpenSettings.setOnClickListener {
                // The lambda captures this loop's item, so each card asks only for its own
                // permission.
                ActivityCompat.requestPermissions(this, arrayOf(item.permission), PERMISSION_REQUEST_CODE)
            }

            layoutList.addView(card)
        }

        // Set after the loop because it depends on every item's grant.
        tvSummary.setText(if (allGranted) R.string.all_permissions_granted else R.string.some_permissions_denied)
    }

    companion object {
        /**
         * Passed with every request, but the result callback does not check it.
         */
        private const val PERMISSION_REQUEST_CODE = 1002

        /**
         * The list order is the order in which the cards appear on screen.
         */
        private val ITEMS = listOf(
            Item(Manifest.permission.RECORD_AUDIO, R.string.permission_microphone, "To hear your voice commands", android.R.drawable.ic_btn_speak_now),
            Item(Manifest.permission.CALL_PHONE, R.string.permission_phone, "To make and end calls", android.R.drawable.sym_action_call),
            Item(Manifest.permission.SEND_SMS, R.string.permission_sms, "To send text messages", android.R.drawable.sym_action_chat),
            Item(Manifest.permission.READ_CONTACTS, R.string.permission_contacts, "To find contacts by name", android.R.drawable.sym_contact_card),
            Item(Manifest.permission.CAMERA, R.string.permission_camera, "To turn the flashlight on and off", android.R.drawable.ic_menu_camera)
        )

        /**
         * Launches the screen with a plain explicit intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PermissionManagerActivity::class.java))
        }
    }
}
