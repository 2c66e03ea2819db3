/*
 * Checks the MDM agent's status once MdmConsumer.bindVerifier connects. It stores the service and
 * a fresh nonce on the consumer and asks the agent for a status bundle. It then requires the nonce
 * to come back unchanged, the status to read MDM-ON, and a certificate's public key to verify a
 * signature over the nonce followed by the status bytes. The listener hears the outcome in both
 * the normal and the exception path.
 */
package com.solmetro.gd.mdmconsumer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.solmetro.gt.MDMProvider.MDMProviderService;
import com.solmetro.gt.ndkproxy.crypto.GTCrypto;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.Arrays;

public class MdmVerifyConnection implements ServiceConnection {
	public final MdmConsumer consumer;

	public MdmVerifyConnection(MdmConsumer consumer) {
		this.consumer = consumer;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		GTLog.logSafely(16, "MDMConsumer::onServiceConnected");
		MdmConsumer.setMdmService(consumer, MDMProviderService.MDMProviderServiceStub.asInterface(service));

		// Declared outside the try so the catch can still pass what the agent returned under
		// errorreason.
		String accountId = "";
		try {
			boolean matches = false;
			boolean enabled = false;
			boolean nok = false;
			boolean verified = false;
			int index = -1;

			// Stored first so the same bytes are compared with the echo and prefixed to the signed
			// message.
			MdmConsumer.setNonce(consumer, GTCrypto.generateNonce());

			Bundle mdmstatus = MdmConsumer.getMdmService(consumer).getStatusUpdate(MdmConsumer.getNonce(consumer));
			byte[] rnonce = mdmstatus.getByteArray("nonce");
			String status = mdmstatus.getString("status");
			byte[] signature = mdmstatus.getByteArray("signature");
			accountId = mdmstatus.getString("errorreason");


			// If any field is missing or empty, the listener gets false and index -1 with no
			// exception flag.
			if ((rnonce != null) && (rnonce.length > 0) && (status != null) && (status.length() > 0) && (signature != null) &&
				(signature.length > 0)) {

				matches = Arrays.equals(MdmConsumer.getNonce(consumer), rnonce);
				enabled = (status.equals("MDM-ON"));

				// Run through all available MDM certificates.
				for (int i=0; ((i<MdmConsumer.getCertificates(consumer).length) && (!nok)); i++) {
					// Build message buffer for MDM status verification.
					byte[] message = new byte[MdmConsumer.getNonce(consumer).length + status.length()];

					// The layout is nonce then status, so a 16-byte nonce with MDM-ON gives a
					// 22-byte buffer.
					System.arraycopy(MdmConsumer.getNonce(consumer), 0, message, 0, MdmConsumer.getNonce(consumer).length);
					System.arraycopy(status.getBytes(), 0, message, MdmConsumer.getNonce(consumer).length, status.getBytes().length);

					// Null or empty entries are skipped, and the loop stops at the first key that
					// verifies, leaving its position in index.
					if ((MdmConsumer.getCertificates(consumer)[i] != null) && (MdmConsumer.getCertificates(consumer)[i].length != 0)) {
						byte[] publicKey = GTCrypto.extractPublicKey(MdmConsumer.getCertificates(consumer)[i]);
						if (publicKey != null) {
							nok = GTCrypto.verify(message, signature, publicKey);
							if (nok) {
								index = i;
							}
						}
					}
					else {
						GTLog.logSafely(13, "MDMConsumer::onServiceConnected Empty certificate found.  Skipping...");
					}
				}

				verified = matches && enabled && nok;
				GTLog.logSafely(14, "MDMConsumer::onServiceConnected:nonceMatch=" + matches + ",mdmEnabledLocally=" + enabled + ",matched=" + nok);
			}
			else
				GTLog.logSafely(13, "MDMConsumer::onServiceConnected: Invalid response");

			MdmConsumer.getListener(consumer).onResult(verified, index, false, accountId);
		}
		catch (Exception e) {
			GTLog.logSafely(12, "MDMConsumer::onServiceConnected Exception " + e.toString());
			StackTraceElement[] stack = e.getStackTrace();
			for (StackTraceElement trace : stack) {
				GTLog.logSafely(12, "MDMConsumer::Exception " + trace + "\n");
			}

			// Any exception, such as a null certificate array, reports failure with
			// exceptionOccurred set and index -1.
			MdmConsumer.getListener(consumer).onResult(false, -1, true, accountId);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		GTLog.logSafely(16, "MDMConsumer::onServiceDisconnected");
	}
}
