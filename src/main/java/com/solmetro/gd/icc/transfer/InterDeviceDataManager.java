/*
 * Moves ICC requests, replies and received data between devices on two background HandlerThreads,
 * one for outgoing and one for incoming work. Outgoing requests and replies are encoded to JSON by
 * IccJsonCodec, wrapped in an IccDataSender and queued on the transmit messenger. Received data is
 * wrapped in an IccDataRunnable and queued on the receive messenger. The listeners and sender are
 * copied into each task when it is queued, so they must be set before posting. A request that
 * arrives while the side channel is down can be parked, then sent by completePendingRequest or
 * failed by onConnectionFailed.
 */
package com.solmetro.gd.icc.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

import com.solmetro.gd.icc.DeliveryOptions;
import com.solmetro.gd.icc.IccCommandMarker;
import com.solmetro.gd.icc.IccReplyMarker;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gt.ndkproxy.util.GTLog;

import org.json.JSONException;

public class InterDeviceDataManager {

	/**
	 * Created on the first getInstance call; the settings passed to any later call are ignored.
	 */
	private static InterDeviceDataManager instance;
	private HandlerThread txThread;
	
	// The services request has come in but the side channel is not connected
	private MessageFields pendingRequest;
	
	/**
	 * Reports the parked request as a 500 error to the reply listener and clears it; if no service
	 * listener is set, the request stays parked.
	 */
	public void onConnectionFailed(){
		if(pendingRequest!=null && serviceListener!=null){
			((com.solmetro.gd.ndkproxy.icc.IccReplyReceiver) serviceListener).sendError(pendingRequest.sessionId, 500, "Failure Connecting to remote device", pendingRequest.address.toString());
			pendingRequest=null;
		}
	}
	
	private Messenger txMessenger;
	private HandlerThread rxThread;
	private Messenger rxMessenger;
	
	/**
	 * Pre-incremented in createRequestId, so the first ID ends in 1: appId "a" and suffix "b" give
	 * "a_b_1", then "a_b_2".
	 */
	private int requestCounter;
	private com.solmetro.gd.sidechannel.SideChannelSignalling settings;
	private IccCommandMarker listener;
	private com.solmetro.gd.icc.IccResponseListener sender;
	
	private IccReplyMarker serviceListener;
	
	@SuppressLint("DefaultLocale")
	public String createRequestId(String appId, String suffix){
		String message;
		String result;
		result = String.format("%s_%s_%d", appId, suffix, ++requestCounter);
		message = "sendRequestTo requestID: "+result+"\n";
		GTLog.logWithTag(16, "zrc", message);
		return result;
	}
	
	/**
	 * Each thread must be started before getLooper, which waits for that thread's looper to exist.
	 */
	private InterDeviceDataManager(com.solmetro.gd.sidechannel.SideChannelSignalling settings){
		txThread = new HandlerThread("InterDeviceDataTxThread", Process.THREAD_PRIORITY_BACKGROUND);
		txThread.start();
		Looper txLooper = txThread.getLooper();
		txMessenger = new Messenger(new MessageHandler(txLooper));
		rxThread = new HandlerThread("InterDeviceDataRxThread", Process.THREAD_PRIORITY_BACKGROUND);
		rxThread.start();
		Looper rxLooper = rxThread.getLooper();
		rxMessenger = new Messenger(new MessageHandler(rxLooper));
		this.settings=settings;
	}
	
	public static InterDeviceDataManager getInstance(com.solmetro.gd.sidechannel.SideChannelSignalling settings){
		if(instance == null)
			instance = new InterDeviceDataManager(settings);
		return instance;
	}
	
	/**
	 * Shared by both threads, so a task runs on whichever thread owns the messenger it was queued
	 * to. Only a Runnable in msg.obj is run; any other message is just logged.
	 */
	public static class MessageHandler extends Handler{
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			String message="";
			message = " handleMessage: "+msg+"\n";
			GTLog.logWithTag(16, "zrc", message);
	    	Object msgObj = msg.obj;
	    	if(msgObj!=null && msgObj instanceof Runnable){
	    		Runnable task = (Runnable)msgObj;
	    		task.run();
	    	}
		}
	}

	public void setServiceListener(IccReplyMarker serviceListener){
		this.serviceListener=serviceListener;
	}
	
	public void setPendingRequest(MessageFields request){
		this.pendingRequest = request;
	}


	public boolean hasPendingRequest(){ return this.pendingRequest !=null; }
	
	/**
	 * Call only when hasPendingRequest() is true; with nothing parked, reading request.address
	 * throws a NullPointerException. The stored handle is used as the delivery preference.
	 */
	public void completePendingRequest(com.solmetro.gt.interdevice_icc.InterDeviceConnection conn){
		// The pending request is cleared before sending, so a failing send is not retried by a
		// later call; the failure is printed and reported to the requesting app.
		MessageFields request = pendingRequest;
		pendingRequest = null;
		try {
			sendRequestTo(conn, request.address.toString(), request.sessionId, request.requestId.toString(), request.message.toString(), request.detail.toString(), request.extras, request.attachments, request.handle);
		} catch (IccServiceException e) {
			e.printStackTrace();
			if(serviceListener!=null){
				((com.solmetro.gd.ndkproxy.icc.IccReplyReceiver) serviceListener).sendError(request.sessionId, 500, "Failure sending request to remote device", request.address.toString());
			}
		}
	}
	
	public void setListener(IccCommandMarker listener){
		this.listener=listener;
	}

	public void setSender(com.solmetro.gd.icc.IccResponseListener sender){
		this.sender = sender;
	}

	/**
	 * Synchronized, so concurrent callers build and queue their tasks one at a time. Only the
	 * "GDBundlePayLoad" entry of extras goes into the JSON. An encoding failure is rethrown as
	 * SERVICES_INVALID_PARAMS. The final true argument is where replyTo passes false. The
	 * preference must be non-null, because its ordinal is read.
	 */
	public synchronized String sendRequestTo(com.solmetro.gt.interdevice_icc.InterDeviceConnection conn, String address, String peerAddress, String requestId, String message,  String detail, Bundle extras, String[] attachments, DeliveryOptions.PeerPreference preference) throws IccServiceException {
		Object payload = null;
		if(extras != null) {
			payload = extras.get("GDBundlePayLoad");
		}
		
		
		String jsonString = "";
		try{
			jsonString = com.solmetro.gt.ndkproxy.icc.IccJsonCodec.buildRequest(address, requestId, message, detail, payload).toString();
		}catch (JSONException e) {
			GTLog.logWithTag(12, "zrc", "sendRequestTo() caught JSON exception"+e.getMessage()+"\n");
			throw new IccServiceException(IccServiceException.ServiceErrorCode.SERVICES_INVALID_PARAMS);
		}
		
		
		GTLog.logWithTag(16, "zrc", "sendRequestTo jsonString: "+jsonString+"\n");
		IccDataSender task = new IccDataSender(peerAddress, com.solmetro.gd.icc.IccCommandType.INTER_DEVICE_DATA, address, jsonString, attachments, settings, serviceListener, listener, conn, preference.ordinal(), true);
		com.solmetro.gt.interdevice_icc.MessengerDispatcher.queueTask(txMessenger, task);
		return address;
	}
	
	/**
	 * The JSON carries only the request ID and the payload. The request ID also fills the slot
	 * where sendRequestTo passes the address.
	 */
	public void replyTo(com.solmetro.gt.interdevice_icc.InterDeviceConnection conn, String peerAddress, Bundle extras, DeliveryOptions.PeerPreference preference, String[] attachments, String requestId) throws IccServiceException {
		
		String message;
		message = "replyTo requestID: "+requestId+"\n";
		GTLog.logWithTag(16, "zrc", message);
		
		Object payload = null;
		if(extras != null) {
			payload = extras.get("GDBundlePayLoad");
		}

		String jsonString = "";
		try{
			jsonString = com.solmetro.gt.ndkproxy.icc.IccJsonCodec.buildResult(requestId, payload).toString();
		}catch (JSONException e) {
			GTLog.logWithTag(12, "zrc", "replyTo() caught JSON exception"+e.getMessage()+"\n");
			throw new IccServiceException(IccServiceException.ServiceErrorCode.SERVICES_INVALID_PARAMS);
		}
		
		GTLog.logWithTag(16, "zrc", "replyTo jsonString: "+jsonString+"\n");
		IccDataSender task = new IccDataSender(peerAddress, com.solmetro.gd.icc.IccCommandType.INTER_DEVICE_DATA, requestId, jsonString, attachments, settings, serviceListener, listener, conn, preference.ordinal(), false);
		com.solmetro.gt.interdevice_icc.MessengerDispatcher.queueTask(txMessenger, task);
	}

	/**
	 * The command is fixed to INTER_DEVICE_DATA, so the task never takes its non-data error
	 * branch. subjectId becomes the attachment file name. Base64 decoding and decryption run
	 * later, on the receive thread.
	 */
	public void postReceivedData(com.solmetro.gt.interdevice_icc.InterDeviceConnection conn, String remoteApp, String correlationId, String base64Data, int flags, String subjectId, int peerPreference) {
		IccDataRunnable task = new IccDataRunnable(remoteApp, com.solmetro.gd.icc.IccCommandType.INTER_DEVICE_DATA, correlationId, base64Data, flags, subjectId, listener, serviceListener, sender, conn, peerPreference);
		com.solmetro.gt.interdevice_icc.MessengerDispatcher.queueTask(rxMessenger, task);
	}
}
