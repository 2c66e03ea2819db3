package com.torrotra.android.core.api.request.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.utils.EFUtil;

import java.util.HashMap;

/**
 * Saves the changes of an existing channel (signal): PUT maestro/channels with the channel itself
 * as the JSON body (the fields of {@link #createMapFromChannel}, "_id" naming the channel), plus
 * "efVersion" when v3. The response and errors are read as for a created channel: the channel is
 * stored for the user and returned under {@link #CHANNEL}; status 451 sets EF_ERROR.
 */
public class UpdateChannelRequest extends CreateChannelRequest {

    public UpdateChannelRequest(@NonNull Channel channel, @Nullable String userId, boolean v3) {
        super(RequestType.UPDATE_CHANNEL);
        mUserId = userId;
        addParameters(new HashMap<Object, Object>(createMapFromChannel(channel)));
        EFUtil.addEFV3Params(getParameters(), v3);
    }
}
