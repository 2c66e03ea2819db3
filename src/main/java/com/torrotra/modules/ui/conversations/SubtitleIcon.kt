/*
 * Pairs each subtitle icon choice with a drawable resource id through the icon property, so a
 * Subtitle can hold an icon as an enum value instead of a raw resource integer.
 */
package com.torrotra.modules.ui.conversations

import com.torrotra.android.R
import androidx.annotation.DrawableRes

/**
 * A collection of all icons that can be displayed in a subtitle
 */
enum class SubtitleIcon(@DrawableRes val icon: Int) {

    /**
     * Each id comes from the generated R class, so renaming a drawable file means updating the
     * matching entry.
     */
    AttachmentGeneric(R.drawable.ic_conversation_subtitle_attachment_generic),
    AttachmentImage(R.drawable.ic_conversation_subtitle_attachment_image),
    Conference(R.drawable.ic_conversation_subtitle_conference),
    Failed(R.drawable.ic_conversation_subtitle_failed),
    Forward(R.drawable.ic_conversation_subtitle_forward),
    Link(R.drawable.ic_conversation_subtitle_link),
    Reply(R.drawable.ic_conversation_subtitle_reply),
    Suppressed(R.drawable.ic_conversation_subtitle_suppressed),
    Table(R.drawable.ic_conversation_subtitle_table),
    BulletList(R.drawable.ic_conversation_subtitle_bullet_list)
}
