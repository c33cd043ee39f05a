package com.obmerel.assistant.core.action

import android.content.Context
import android.provider.ContactsContract

class ContactResolver(private val context: Context) {

    /**
     * One entry per phone row, so a contact with two numbers appears twice, and the first row
     * found wins.
     */
    data class Contact(val name: String, val number: String)

    /**
     * Find the best matching contact: exact name first, then a name starting
     * with the spoken text, then the highest partial-match score.
     */
    fun findBestMatch(nameSpoken: String): Contact? {
        /**
         * Lowercased to compare against lowercased names; blank input never queries contacts.
         */
        val query = nameSpoken.trim().lowercase()
        if (query.isBlank()) return null

        val contacts = mutableListOf<Contact>()
        val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with no name or no number are skipped.
                val name = cursor.getString(0) ?: continue
                val number = cursor.getString(1) ?: continue
                contacts.add(Contact(name, number))
            }
        }
        /**
         * This also covers a null cursor.
         */
        if (contacts.isEmpty()) return null

        // Step 1: Exact match (case-insensitive)
        val exact = contacts.find { it.name.lowercase() == query }
        if (exact != null) return exact

        // Step 2: Starts-with match
        val startsWith = contacts.find { it.name.lowercase().startsWith(query) }
        if (startsWith != null) return startsWith

        // Step 3: Score partial matches
        val containsMatches = contacts
            .map { contact ->
                Pair(contact, matchScore(contact.name.lowercase(), query))
            }
            .filter { it.second > 0 }
            .maxByOrNull { it.second }

        /**
         * maxByOrNull keeps the first of equal scores, and zero scores were dropped, so the result
         * is null when nothing contains the query.
         */
        return containsMatches?.first
    }

    /**
     * For example, "john smith" with "smith" scores 2 + 2 + 1 = 5, while "ohn" scores only 2.
     */
    private fun matchScore(contactName: String, spoken: String): Int {
        var score = 0
        if (contactName.contains(spoken)) score += 2       // query inside contact name
        if (contactName.split(" ").contains(spoken)) score += 2   // exact word match
        if (contactName.endsWith(spoken)) score++       // surname/suffix match
        return score
    }
}
