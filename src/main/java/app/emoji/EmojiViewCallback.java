/*
 * Callback that receives the EmojiView to bind.
 */
package app.emoji;

import com.torvetec.module.photoedit.emoji.EmojiView;

public interface EmojiViewCallback {
    void bindView(EmojiView emojiView);
}
