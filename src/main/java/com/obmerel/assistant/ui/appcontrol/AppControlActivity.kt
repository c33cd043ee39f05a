package com.obmerel.assistant.ui.appcontrol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.obmerel.assistant.core.settings.AppPermissionSettings
import com.obmerel.assistant.databinding.ActivityAppControlBinding

/**
 * One switch per app and flag, in three sections: control (installed apps with a launcher entry),
 * reply (REPLYABLE_APPS) and read (READABLE_APPS). Each switch writes its flag at once.
 */
class AppControlActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAppControlBinding

    // Every switch row with its app name, for the search filter.
    private val rows = mutableListOf<Pair<String, View>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppControlBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener {
            finish()
        }

        addHeader("Control apps")
        for ((appPackage, name) in launcherApps()) {
            addRow(name, AppPermissionSettings.canControlApp(this, appPackage)) {
                AppPermissionSettings.setControlPermission(this, appPackage, it)
            }
        }

        addHeader("Reply to messages")
        for (app in AppPermissionSettings.REPLYABLE_APPS) {
            addRow(app.displayName, AppPermissionSettings.canReplyForApp(this, app.packageName)) {
                AppPermissionSettings.setReplyPermission(this, app.packageName, it)
            }
        }

        addHeader("Read notifications")
        for (app in AppPermissionSettings.READABLE_APPS) {
            addRow(app.displayName, AppPermissionSettings.canReadFromApp(this, app.packageName)) {
                AppPermissionSettings.setReadPermission(this, app.packageName, it)
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filter(s?.toString().orEmpty().trim())
            }
        })
    }

    /**
     * Package name and label of each app that has a launcher entry, one per package, by label.
     */
    private fun launcherApps(): List<Pair<String, String>> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName to it.loadLabel(packageManager).toString() }
            .distinctBy { it.first }
            .sortedBy { it.second.lowercase() }
    }

    private fun addHeader(label: String) {
        val header = TextView(this)
        header.text = label
        binding.layoutAllApps.addView(header)
    }

    private fun addRow(name: String, checked: Boolean, onChange: (Boolean) -> Unit) {
        val row = SwitchMaterial(this)
        row.text = name
        // Set before the listener, so showing the stored value writes nothing.
        row.isChecked = checked
        row.setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
        binding.layoutAllApps.addView(
            row,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        )
        rows.add(name to row)
    }

    // Section headers stay visible; only the rows are filtered.
    private fun filter(query: String) {
        for ((name, row) in rows) {
            row.visibility = if (name.contains(query, ignoreCase = true)) View.VISIBLE else View.GONE
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AppControlActivity::class.java))
        }
    }
}
