package io.ellefen.amaretto.ui.chats;

import adult.dating.secret.R;

import android.os.Bundle;
import android.widget.TextView;

import io.ellefen.amaretto.ui._base.BaseActivity;
import io.ellefen.sdk.HPSUsers;

/**
 * Chat room with the partner and channel it is opened for (CHAT_PARTNER_INTENT_EXTRA,
 * CHANNEL_ID_INTENT_EXTRA). The partner's name replaces the id once the backend knows them.
 */
public class ChatsRoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats_room);
        String partnerId = getIntent().getStringExtra("CHAT_PARTNER_INTENT_EXTRA");
        String channelId = getIntent().getStringExtra("CHANNEL_ID_INTENT_EXTRA");

        TextView partner = (TextView) findViewById(R.id.chatPartner);
        partner.setText(partnerId);
        ((TextView) findViewById(R.id.chatChannel)).setText(getString(R.string.chat_channel, channelId));

        if (partnerId != null) {
            HPSUsers.getUser(partnerId).subscribe(res -> {
                if (!res.isErrorHappened() && res.getResponse() != null) {
                    partner.setText(res.getResponse().getUser().getName());
                }
            }, e -> { });
        }
    }
}
