/*
 * Implements messaging on top of MtcEngine. Each send method builds a JRParam.Message, calls the
 * engine and converts the returned MtcMessageNotify into a JRMessageItem. Items still in progress
 * go into JRMessageStorage, text items keyed by imdnId and file and geo items by transId, so later
 * engine notifications arriving in onNotify can find them, update them and report them to the
 * registered callbacks. Conversion helpers translate the engine's integer states and types into
 * JRMessageConstants enums and MIME strings. Sending, transferring and fetching return early
 * unless the client is registered.
 */
package com.zenrimex.rcs;

import com.zenrimex.rcs.utils.JRCommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class JRMessageImpl extends JRMessage implements MtcEngine.MtcNotifyListener {
    /**
     * Listeners called directly from onNotify, on whichever thread delivers the engine
     * notification.
     */
    private ArrayList<JRMessageCallback> mCallbacks = new ArrayList<>();
    /**
     * Directory for thumbnails of received files; when it is null, MtcEngine.RCS_THUMBNAIL_DIR is
     * used.
     */
    private String mThumbDir;

    /**
     * Package-private, so instances come from JRMessage.getInstance; registering here lets the
     * engine deliver notifications to onNotify.
     */
    JRMessageImpl() {
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    /**
     * Engine direction 1 becomes SEND and any other value becomes RECV. States and types go
     * through the lookup helpers, so unknown codes become INIT and UNKNOWN.
     */
    private JRMessageItem transTextToJRMessageItem(MtcMessageNotify notify) {
        JRMessageItem item = new JRMessageItem();
        item.imdnId = notify.imdnId;
        item.direction = notify.direction == 1 ? JRMessageConstants.Direction.SEND : JRMessageConstants.Direction.RECV;
        item.senderNumber = notify.senderNumber;
        item.recvNumber = notify.recvNumber;
        item.state = getItemMsgState(notify.state);
        item.messageType = getItemMsgType(notify.messageType);
        item.text = notify.text;
        item.timeStamp = notify.timeStamp;
        return item;
    }

    /**
     * Carries only the sender and transId, the fields fetchGeo receives to identify the location.
     */
    private JRParam.Message transGeoMessageItemToParam(JRMessageItem item) {
        JRParam.Message msg = new JRParam.Message();
        msg.senderNumber = item.senderNumber;
        msg.transId = item.transId;
        return msg;
    }

    /**
     * Same as the text conversion, plus transId and the label, latitude, longitude and radius
     * fields.
     */
    private JRMessageItem transGeoToJRMessageItem(MtcMessageNotify notify) {
        JRMessageItem item = new JRMessageItem();
        item.imdnId = notify.imdnId;
        item.transId = notify.transId;
        item.direction = notify.direction == 1 ? JRMessageConstants.Direction.SEND : JRMessageConstants.Direction.RECV;
        item.senderNumber = notify.senderNumber;
        item.recvNumber = notify.recvNumber;
        item.state = getItemMsgState(notify.state);
        item.messageType = getItemMsgType(notify.messageType);
        item.transId = notify.transId;
        item.label = notify.label;
        item.latitude = notify.latitude;
        item.longitude = notify.longitude;
        item.radius = notify.radius;
        item.timeStamp = notify.timeStamp;
        return item;
    }

    /**
     * Used by transferFileMessage. Direction RECV becomes 0 and SEND becomes 1, so an item built
     * from engine direction 0 maps back to 0.
     */
    private JRParam.Message transFileMessageItemToParam(JRMessageItem item) {
        JRParam.Message msg = new JRParam.Message();
        msg.thumbPath = item.getThumbPath();
        msg.filePath = item.getFilePath();
        msg.fileType = item.getFileType();
        msg.duration = item.getDuration();
        msg.fileSize = item.getFileSize();
        msg.transferSize = item.getTranferSize();
        msg.transId = item.transId;
        msg.imdnId = item.imdnId;
        msg.direction = item.direction == JRMessageConstants.Direction.RECV ? 0 : 1;
        msg.senderNumber = item.senderNumber;
        msg.recvNumber = item.recvNumber;
        return msg;
    }

    private JRMessageItem transFileToJRMessageItem(MtcMessageNotify notify) {
        JRMessageItem item = new JRMessageItem();
        item.imdnId = notify.imdnId;
        item.direction =  notify.direction == 1 ? JRMessageConstants.Direction.SEND : JRMessageConstants.Direction.RECV;
        item.senderNumber = notify.senderNumber;
        item.recvNumber = notify.recvNumber;
        item.state = getItemMsgState(notify.state);
        item.messageType = getItemMsgType(notify.messageType);
        item.transId = notify.transId;
        // messageType and fileType both come from the same engine code, e.g. 6 gives IMAGE and
        // image/jpeg.
        item.fileType = getItemFileType(notify.messageType);
        item.fileSize = notify.fileSize;
        item.tranferSize = notify.transferSize;
        item.filePath = notify.filePath;
        item.duration = notify.duration;
        item.thumbPath = notify.thumbPath;
        item.timeStamp = notify.timeStamp;
        item.fileName = notify.fileName;
        return item;
    }

    /**
     * Keeps only the last path element, e.g. dir/pic.png gives pic.png; null stays null.
     */
    private static String baseFileName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }

    /**
     * Maps the API type to a MIME string; PMSG, LMSG, GEO and UNKNOWN give the empty string.
     */
    private String getFileType(JRMessageConstants.Type type) {
        String value = "";
        switch (type) {
            case AUDIO:
                return "audio/amr";
            case IMAGE:
                return "image/jpeg";
            case OTHER_FILE:
                return "application/octet-stream";
            case VCARD:
                return "text/x-vcard";
            case VIDEO:
                return "video/mp4";
            default:
                return value;
        }
    }

    /**
     * Same MIME strings keyed by engine message code, matching getMsgType: AUDIO is 3, VIDEO 4,
     * VCARD 5, IMAGE 6 and OTHER_FILE 7, and any other code gives the empty string.
     */
    private String getItemFileType(int type) {
        String value = "";
        switch (type) {
            case 3:
                return "audio/amr";
            case 4:
                return "video/mp4";
            case 5:
                return "text/x-vcard";
            case 6:
                return "image/jpeg";
            case 7:
                return "application/octet-stream";
            default:
                return value;
        }
    }

    /**
     * Converts to the engine's message code, the reverse of getItemMsgType; UNKNOWN gives 0.
     */
    private int getMsgType(JRMessageConstants.Type type) {
        if (type == JRMessageConstants.Type.AUDIO) {
            return 3;
        }
        if (type == JRMessageConstants.Type.GEO) {
            return 8;
        }
        if (type == JRMessageConstants.Type.IMAGE) {
            return 6;
        }
        if (type == JRMessageConstants.Type.LMSG) {
            return 2;
        }
        if (type == JRMessageConstants.Type.OTHER_FILE) {
            return 7;
        }
        if (type == JRMessageConstants.Type.PMSG) {
            return 1;
        }
        if (type == JRMessageConstants.Type.VCARD) {
            return 5;
        }
        if (type == JRMessageConstants.Type.VIDEO) {
            return 4;
        }
        if (type == JRMessageConstants.Type.OTHER_FILE) {
            return 7;
        }
        return 0;
    }

    /**
     * Unlisted codes, including 10, fall back to INIT, which is why onNotify handles pause code 10
     * before calling this.
     */
    private JRMessageConstants.State getItemMsgState(int msgState) {
        if (msgState == 0) {
            return JRMessageConstants.State.INIT;
        }
        if (msgState == 1) {
            return JRMessageConstants.State.SENDING;
        }
        if (msgState == 3) {
            return JRMessageConstants.State.SEND_OK;
        }
        if (msgState == 8) {
            return JRMessageConstants.State.RECEIVE_OK;
        }
        if (msgState == 2) {
            return JRMessageConstants.State.SENDING_PAUSE;
        }
        if (msgState == 7) {
            return JRMessageConstants.State.RECEIVEING_PAUSE;
        }
        if (msgState == 4) {
            return JRMessageConstants.State.SEND_FAILED;
        }
        if (msgState == 9) {
            return JRMessageConstants.State.RECEIVE_FAILED;
        }
        if (msgState == 5) {
            return JRMessageConstants.State.RECEIVE_INVITE;
        }
        if (msgState == 6) {
            return JRMessageConstants.State.RECEIVEING;
        }
        return JRMessageConstants.State.INIT;
    }

    /**
     * Codes outside 1 to 8 give UNKNOWN.
     */
    private JRMessageConstants.Type getItemMsgType(int msgType) {
        if (msgType == 1) {
            return JRMessageConstants.Type.PMSG;
        }
        if (msgType == 2) {
            return JRMessageConstants.Type.LMSG;
        }
        if (msgType == 3) {
            return JRMessageConstants.Type.AUDIO;
        }
        if (msgType == 4) {
            return JRMessageConstants.Type.VIDEO;
        }
        if (msgType == 5) {
            return JRMessageConstants.Type.VCARD;
        }
        if (msgType == 6) {
            return JRMessageConstants.Type.IMAGE;
        }
        if (msgType == 7) {
            return JRMessageConstants.Type.OTHER_FILE;
        }
        if (msgType == 8) {
            return JRMessageConstants.Type.GEO;
        }
        return JRMessageConstants.Type.UNKNOWN;
    }

    @Override // com.zenrimex.rcs.JRMessage
    public void addCallback(JRMessageCallback callback) {
        this.mCallbacks.add(callback);
    }

    @Override // com.zenrimex.rcs.JRMessage
    public void removeCallback(JRMessageCallback callback) {
        if (this.mCallbacks.contains(callback)) {
            this.mCallbacks.remove(callback);
        }
    }

    @Override // com.zenrimex.rcs.JRMessage
    public boolean pauseFileMessage(JRMessageItem item) {
        return MtcEngine.getInstance().pauseFileMessage(item);
    }

    @Override // com.zenrimex.rcs.JRMessage
    public boolean transferFileMessage(JRMessageItem item) {
        // The item is stored under transId only after the engine accepts the transfer, so later
        // file update notifications can find it.
        if (JRClient.getInstance().getState() != JRClient.STATE_REGED) {
            return false;
        }
        JRParam.Message msg = transFileMessageItemToParam(item);
        boolean succ = MtcEngine.getInstance().transferMessage(msg).succ;
        if (!succ) {
            return false;
        }
        JRMessageStorage.getInstance().addMessage(item.transId, item);
        return true;
    }

    @Override // com.zenrimex.rcs.JRMessage
    public boolean fetchGeoMessage(JRMessageItem item) {
        if (JRClient.getInstance().getState() != JRClient.STATE_REGED) {
            return false;
        }
        return MtcEngine.getInstance().fetchGeo(transGeoMessageItemToParam(item)).succ;
    }

    @Override // com.zenrimex.rcs.JRMessage
    public void setThumbDir(String dir) {
        this.mThumbDir = dir;
    }

    @Override
    public void onNotify(JRNotify notify) {
        if (notify == null) {
            return;
        }
        if (this.mCallbacks != null && notify.messageNotify != null) {
            MtcMessageNotify noti = notify.messageNotify;
            // Dispatches on the type string. Each branch either looks up a stored item and updates
            // its state, or builds a new item from the notification.
            switch (noti.type) {
                case "type_text_msg_send": {
                    // Text sends are matched by imdnId. An unknown id, such as a send that was
                    // never stored because it did not start in SENDING, is dropped without any
                    // callback.
                    JRMessageItem item = JRMessageStorage.getInstance().getMessage(noti.imdnId);
                    if (item == null) {
                        return;
                    }
                    item.state = getItemMsgState(noti.state);
                    for (JRMessageCallback callback : this.mCallbacks) {
                        callback.onTextMessageUpdate(item);
                    }
                    // Removed after one state update, so a second send notification for the same
                    // id finds nothing.
                    JRMessageStorage.getInstance().removeMessage(noti.imdnId);
                    return;
                }
                case "type_text_msg_recv": {
                    // Received texts are not stored; they go straight to onTextMessageReceive.
                    JRMessageItem item = transTextToJRMessageItem(noti);
                    for (JRMessageCallback callback : this.mCallbacks) {
                        callback.onTextMessageReceive(item);
                    }
                    return;
                }
                case "type_file_msg_update": {
                    // Progress updates leave the item in storage; the type_file_msg_sess_update
                    // branch is the one that removes it.
                    JRMessageItem item = JRMessageStorage.getInstance().getMessage(noti.transId);
                    if (item == null) {
                        return;
                    }
                    item.state = getItemMsgState(noti.state);
                    // Failed transfers keep their last known sizes
                    if (!(noti.state == 4 || noti.state == 9)) {
                        item.tranferSize = noti.transferSize;
                        item.fileSize = noti.fileSize;
                    }
                    for (JRMessageCallback callback : this.mCallbacks) {
                        callback.onFileMessageUpdate(item);
                    }
                    return;
                }
                case "type_file_msg_recv": {
                    JRMessageItem item = transFileToJRMessageItem(noti);
                    // Thumbnail bytes from the notification are written to dir/thumb_<base
                    // name>.jpg before listeners see the item, e.g. fileName a/pic.png with dir
                    // /thumbs gives /thumbs/thumb_pic.png.jpg.
                    String filePath = (this.mThumbDir != null ? this.mThumbDir : MtcEngine.RCS_THUMBNAIL_DIR) + "/thumb_" + baseFileName(noti.fileName) + ".jpg";
                    MtcUtils.saveFile(filePath, noti.data);
                    item.thumbPath = filePath;
                    for (JRMessageCallback callback : this.mCallbacks) {
                        callback.onFileMessageReceive(item);
                    }
                    // Audio and vCard files are fetched right away
                    if (item.fileType == "audio/amr" || item.fileType == "text/x-vcard") {
                        // transferFileMessage stores the item only if the engine accepts the
                        // transfer.
                        transferFileMessage(item);
                    } else {
                        // Other types are stored under transId so a later transferFileMessage or
                        // update notification can find them.
                        JRMessageStorage.getInstance().addMessage(item.transId, item);
                    }
                    return;
                }
                case "type_file_msg_sess_update": {
                    JRMessageItem item = JRMessageStorage.getInstance().getMessage(noti.transId);
                    if (item == null) {
                        return;
                    }
                    // Code 10 maps to the pause state for the item's direction, because
                    // getItemMsgState would turn it into INIT.
                    if (noti.state == 10) {
                        if (item.direction == JRMessageConstants.Direction.SEND) {
                            item.state = JRMessageConstants.State.SENDING_PAUSE;
                        } else {
                            item.state = JRMessageConstants.State.RECEIVEING_PAUSE;
                        }
                    } else {
                        item.state = getItemMsgState(noti.state);
                    }
                    for (JRMessageCallback callback : this.mCallbacks) {
                        callback.onFileMessageUpdate(item);
                    }
                    // Removed after listeners run, which ends tracking for this transfer.
                    JRMessageStorage.getInstance().removeMessage(noti.transId);
                    return;
                }
                case "type_geo_msg_recv": {
                    JRMessageItem item = transGeoToJRMessageItem(noti);
                    // Stored before the fetch so a later type_geo_msg_update for this transId can
                    // find the item.
                    JRMessageStorage.getInstance().addMessage(item.transId, item);
                    fetchGeoMessage(item);
                    return;
                }
                case "type_geo_msg_update": {
                    JRMessageItem item = JRMessageStorage.getInstance().getMessage(noti.transId);
                    if (item == null) {
                        return;
                    }
                    if (noti.state == 10) {
                        if (item.direction == JRMessageConstants.Direction.SEND) {
                            item.state = JRMessageConstants.State.SENDING_PAUSE;
                        } else {
                            item.state = JRMessageConstants.State.RECEIVEING_PAUSE;
                        }
                    } else {
                        // Any non-pause update counts as a completed receive, with 8 giving
                        // RECEIVE_OK, and copies in the fetched location fields.
                        item.state = getItemMsgState(8);
                        item.label = noti.label;
                        item.latitude = noti.latitude;
                        item.longitude = noti.longitude;
                        item.radius = noti.radius;
                    }
                    // Unlike the file session branch, this branch leaves the item in storage.
                    for (JRMessageCallback callback : this.mCallbacks) {
                        callback.onGeoMessageUpdate(item);
                    }
                    return;
                }
                // Send confirmations for files and geo, and any unknown type, are ignored.
                case "type_file_msg_send":
                case "type_geo_msg_send":
                default:
                    return;
            }
        }
    }

    @Override // com.zenrimex.rcs.JRMessage
    public JRMessageItem sendTextMessage(String recvNumber, String message, Map<String, String> action) {
        if (JRClient.getInstance().getState() != JRClient.STATE_REGED) {
            return null;
        }
        JRParam.Message param = new JRParam.Message();
        param.text = message;
        param.recvNumber = recvNumber;
        param.senderNumber = JRClient.getInstance().getCurLoginNumber();
        MtcMessageNotify notify = MtcEngine.getInstance().sendText(param);
        JRMessageItem item = transTextToJRMessageItem(notify);
        // Only a text starting in state 1, SENDING, is stored for later type_text_msg_send
        // updates; the item is returned either way.
        if (notify.state == 1) {
            JRMessageStorage.getInstance().addMessage(notify.imdnId, item);
        }
        return item;
    }

    @Override // com.zenrimex.rcs.JRMessage
    public JRMessageItem sendFileMessage(String recvNumber, JRMessageConstants.Type type, String filePath, String thumbnailPath, Map<String, String> action) {
        if (JRClient.getInstance().getState() != JRClient.STATE_REGED) {
            return null;
        }
        JRParam.Message msg = new JRParam.Message();
        msg.recvNumber = recvNumber;
        msg.senderNumber = JRClient.getInstance().getCurLoginNumber();
        msg.fileType = getFileType(type);
        msg.thumbPath = thumbnailPath;
        msg.filePath = filePath;
        // Duration is read from the media file itself through JRCommonUtils.
        msg.duration = JRCommonUtils.getMediaDuring(filePath);
        msg.messageType = getMsgType(type);
        JRMessageItem item = transFileToJRMessageItem(MtcEngine.getInstance().sendFile(msg));
        // Tracked only when the engine reports SENDING; an item that did not start sending is
        // returned but not stored.
        if (item.getState() == JRMessageConstants.State.SENDING) {
            JRMessageStorage.getInstance().addMessage(item.transId, item);
        }
        return item;
    }

    @Override // com.zenrimex.rcs.JRMessage
    public JRMessageItem sendGeoMessage(String recvNumber, double latitude, double longitude, float radius, String label, Map<String, String> action) {
        if (JRClient.getInstance().getState() != JRClient.STATE_REGED) {
            return null;
        }
        JRParam.Message msg = new JRParam.Message();
        msg.senderNumber = JRClient.getInstance().getCurLoginNumber();
        msg.recvNumber = recvNumber;
        msg.latitude = latitude;
        msg.longitude = longitude;
        msg.radius = radius;
        msg.label = label;
        // 8 is the engine's geo message code, the same value getMsgType gives for GEO.
        msg.messageType = 8;
        JRMessageItem item = transGeoToJRMessageItem(MtcEngine.getInstance().sendGeo(msg));
        // As with files, only an item whose state is SENDING is kept for later geo notifications.
        if (item.getState() == JRMessageConstants.State.SENDING) {
            JRMessageStorage.getInstance().addMessage(item.transId, item);
        }
        return item;
    }
}
