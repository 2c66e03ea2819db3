/*
 * Sends one inter-device data request: it checks that the command is INTER_DEVICE_DATA, encrypts
 * the text payload, Base64-encodes it into a bundle and sends it through the side-channel session.
 * If there are file paths, it then loops over each file, pulls 8192-byte chunks from the chosen
 * listener's readFileData, and encrypts and sends each chunk as its own bundle. Every bundle gets
 * the next value of the shared sequenceId counter from buildBundle. A message-type mask marks the
 * initial message, file chunks, the end of each file and the final message. The run ends with one
 * notifySuccess or one notifyError on the same listener.
 */
package com.solmetro.gd.icc.transfer;

import android.os.Bundle;
import android.util.Base64;

import com.solmetro.gd.icc.IccCommandMarker;
import com.solmetro.gd.icc.IccReplyMarker;
import com.solmetro.gd.icc.IntHolder;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.interdevice_icc.InterDeviceConnection;
import com.solmetro.gt.ndkproxy.util.GTLog;

/** Runnable that sends data and its file attachments
 * to a destination address
 */
public final class IccDataSender implements Runnable {
    /**
     * Only one of icclListener and altListener is used per instance, chosen by useFirstListener,
     * for reads, success and errors.
     */
    private IccReplyMarker icclListener;
    private IccCommandMarker altListener;

    
    private String requestId;
    private String destination;
    private InterDeviceConnection crypto;
    private SideChannelSignalling session;
    private IccCommandType command;
    private String data;
    private String []filePaths;
    /**
     * Advances once per bundle built, including chunk bundles whose file read then fails.
     */
    private int sequenceId;

    /**
     * Goes only into the initial bundle; file-chunk bundles do not carry it.
     */
    private int frontRequestType;
    private boolean useFirstListener;
    private static final String TAG = IccDataSender.class.getSimpleName();  
    
    /**
     * useFirstListener picks the listener: true uses callback, false uses alternateCallback. The
     * chosen one is cast to a consumer type when used.
     */
    public IccDataSender(String destination, IccCommandType command,
            String requestId, String data, String[] filePaths,
            SideChannelSignalling dispatcher,
            IccReplyMarker callback,
            IccCommandMarker alternateCallback,
            InterDeviceConnection crypto,
            int frontRequestType,
            boolean useFirstListener) {
        
        this.destination = destination;
        session = dispatcher;
        this.command = command;
        this.data = data;
        this.requestId = requestId;
        this.filePaths = filePaths;
        icclListener = callback;
        altListener = alternateCallback;
        this.crypto = crypto;
        // buildBundle reads this value and then increments it, so the first message is numbered 0.
        sequenceId = 0;
        this.frontRequestType = frontRequestType;
        this.useFirstListener = useFirstListener;
    }
    
    private void notifySuccess() {
        GTLog.logWithTag(16, TAG, " Message Sent Success. Informing Client\n");
        if (useFirstListener)
        {
            ((com.solmetro.gd.ndkproxy.icc.IccConsumer) icclListener).onDataSent(destination, requestId, 
                    filePaths);
        } else {
            ((com.solmetro.gd.ndkproxy.icc.IccCommandConsumer) 
                    altListener).onDataSent(destination, requestId, 
                            filePaths);
            
        }    
    }
    /**
     * Stamps the shared routing fields on every message. For a run with one file sent in three
     * chunks, the initial bundle gets sequence 0 and the chunks get 1, 2 and 3.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("timestampKey", System.currentTimeMillis());
        bundle.putString("interd_data_request_id", requestId);
        bundle.putString("interd_destination_addr", destination);
        bundle.putInt("interd_data_sequence_id", sequenceId);
        ++sequenceId;
        return bundle;
    }
    
    @Override
    public void run()
    {
        GTLog.logWithTag(16, TAG, " Send ICC Data \n");
        // Rejected before any bundle is built, so sequenceId stays at 0.
        if (command != IccCommandType.INTER_DEVICE_DATA)
        {
            GTLog.logWithTag(16, TAG, " Error - Non Data Command Received\n");
            notifyError(" Error - Non Data Command Received");
            return;
        }
        Bundle bundle = buildBundle();

        // getBytes uses the platform default charset; a null or empty result from encryptData is
        // treated as a failure.
        byte[] encrypt_data = crypto.encryptData(data.getBytes());
        if (encrypt_data == null || encrypt_data.length == 0)
        {
            GTLog.logWithTag(12, TAG, " Error - No Encrypted Data to Send\n");
            notifyError(" Error - No Encrypted Data to Send");
            return;
        }

        // Initial message; flag 8 marks that no attachments follow
        int dataTypeMask = 1; 
        
        // With no files, the mask becomes 1|8 = 9, so the receiver gets everything in this single
        // message.
        if (filePaths == null || filePaths.length == 0)
        {
            //No file attachements
            dataTypeMask |= 8;
            GTLog.logWithTag(16, TAG, " No File Attachements to send. Just Parameters \n");
        }
        bundle.putString("interd_data_body", Base64.encodeToString(encrypt_data, Base64.DEFAULT));
        bundle.putInt("interd_message_type", dataTypeMask);
        bundle.putInt("interd_front_request_type", frontRequestType);

        //Send the data
        int errCode = session.sendBundleMessage(destination, 
                command, bundle);
        // 1 is the only success code; any other value is put into the error text and ends the run.
        if (errCode != 1)
        {
            notifyError(" Error - Send Data Failed with error = " +
                    errCode);
            return;
        } else {
            // Bit 8 is set only on the no-files path; returning here also keeps the loop below
            // from touching a null filePaths.
            if (((1 << 3)&dataTypeMask) == (1 << 3))
            {
                //Only params sent. No file data. Notify Client and exit
                notifySuccess();
                return;
            }
            //Start sending the files
            int totalLen = 0;
            int currLen = 0;
            for (int i=0;i<filePaths.length;++i)
            {
                boolean lastFile = false;
                GTLog.logWithTag(16, TAG, " Number Files to send = " + filePaths.length + "\n");
                String fileName = filePaths[i];
                if (i == (filePaths.length - 1))
                {
                    lastFile = true;
                }
                // Fresh holders for each file; nread starts at the buffer size.
                IntHolder nread = new IntHolder(8192);
                IntHolder len = new IntHolder(0);
                boolean status = true;
                byte[] currData = new byte[8192];
                while(status)
                {
                    // advances the sequence counter; each chunk uses a fresh bundle
                    bundle = buildBundle();
                    if (useFirstListener)
                    {
                        status = ((com.solmetro.gd.ndkproxy.icc.IccConsumer) 
                                icclListener).readFileData(currData, nread, fileName, 
                                        len, true, requestId);
                    } else {
                        status = ((com.solmetro.gd.ndkproxy.icc.IccCommandConsumer) 
                                altListener).readFileData(currData, nread, fileName, 
                                        len, true, requestId);
                    }

                    if (!status)
                    {
                        notifyError(" Error - Requesting File Data Failed with error = " +
                                status);
                        return;
                    }

                    int ntotal = len.getValue();
                    // Latched once per file. If len reports 0, totalLen stays 0, and currLen >= 0
                    // ends the file after its first chunk.
                    if (totalLen == 0)
                    {
                        totalLen = ntotal;
                    }
                    currLen += nread.getValue();
                    byte []encrypt_fdata;
                    // A short chunk is copied to an array of exactly that length, so bytes left
                    // over from an earlier, fuller read are not encrypted.
                    if (nread.getValue() == 8192)
                    {
                        encrypt_fdata = crypto.encryptData(currData);
                    } else {
                        byte []temp = new byte[nread.getValue()];
                        System.arraycopy(currData, 0, temp, 0, nread.getValue());
                        encrypt_fdata = crypto.encryptData(temp);
                    }
                    if (encrypt_fdata == null || encrypt_fdata.length == 0)
                    {
                        GTLog.logWithTag(12, TAG, " Error - No Encrypted Data to Send\n");
                        notifyError("Error - No Encrypted Data to Send");
                        return;
                    }
                    bundle.putString("interd_data_body", Base64.encodeToString(encrypt_fdata, Base64.DEFAULT));
                    bundle.putString("interd_data_filename", fileName);
                    dataTypeMask = 2;
                    // Example: len 20000 and nread values 8192, 8192 and 3616 give currLen 8192,
                    // 16384 and 20000. So the first two chunks are sent with mask 2, and the third
                    // with 2|4 = 6, which also stops the loop.
                    if (currLen >= totalLen)
                    {
                        //Have sent the whole file. so exit the inner while loop
                        dataTypeMask = 6;
                        status = false;
                        if (lastFile)
                        {
                            // 14 = 2|4|8: the last chunk of the last file carries the same 8 bit
                            // as a message without attachments.
                            dataTypeMask = 14;
                       }
                    } 
                    bundle.putInt("interd_message_type", dataTypeMask);
                    errCode = session.sendBundleMessage(
                            destination, command, bundle);
                    if (errCode != 1)
                    {
                        notifyError(" Error - Send Data Failed with error = " +
                                errCode);
                        return;
                    }
                }
                // Reset so the next file latches its own reported length.
                totalLen = 0;
                currLen = 0;
            }
            // Reached only after every chunk of every file has been sent with code 1.
            notifySuccess();
            return;
        }
    }
    
    /**
     * Every caller returns right after this, so a failed run reports once, always with code 500
     * and the given text.
     */
    private void notifyError(String msg)
    {
        GTLog.logWithTag(16, TAG, " Message Sent Error. Error = " +
                msg + "\n");
        if (useFirstListener)
        {
            ((com.solmetro.gd.ndkproxy.icc.IccConsumer) icclListener).onSendError(destination, 
                    500, msg, requestId);
        } else {
            ((com.solmetro.gd.ndkproxy.icc.IccCommandConsumer) altListener).onSendError(destination, 
                    500, msg, requestId);
            
        }       
    }
    
}
