package com.sg.melvono.devil;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sg.melvono.game.SGBaseActivity;

// Shows the result texts that IAPListener sends: 10000 init, 10001 billing, 10002 query.
public class IAPHandler extends Handler {
	public IAPHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what >= 10000 && msg.what <= 10002 && msg.obj != null) {
			SGBaseActivity.showInfoMessage((String) msg.obj);
		}
	}
}
