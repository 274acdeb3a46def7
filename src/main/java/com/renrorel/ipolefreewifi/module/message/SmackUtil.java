/*
 * Starts an XMPP login and closes the connection through SmackUtils, each on a new background
 * thread so the caller's thread is not held while they run. Incoming chat messages are only
 * logged, as the sender followed directly by the body.
 */
package com.renrorel.ipolefreewifi.module.message;

import cn.com.syveto.newsmarck.SmackUtils;

import com.renrorel.ipolefreewifi.common.Consts;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

public class SmackUtil {

	public static void smackToLogin(final String userName, final String usePassword) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				SmackUtils.smackLogin(Consts.asmack_ip, Consts.asmack_port, "master", userName, usePassword, new ChatMessageListener() {
					@Override
					public void processMessage(Chat chat, Message message) {
						MyLogUtil.sysout(message.getFrom() + message.getBody());
					}
				});
			}
		}).start();
	}

	public static void closeSmackConnection() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SmackUtils.closeConnection();
			}
		}).start();
	}

}
