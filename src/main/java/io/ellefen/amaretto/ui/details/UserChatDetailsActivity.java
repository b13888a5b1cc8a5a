package io.ellefen.amaretto.ui.details;

/**
 * The details screen opened from a chat; Navigator sends it only USER_ID_INTENT_EXTRA.
 */
public class UserChatDetailsActivity extends UserDetailsActivity {

    @Override
    protected boolean isFromChat() {
        return true;
    }
}
