package com.zenrimex.rcs;

/**
 * A message event. direction 1 is send; state 0-10 (10 paused/released); messageType 1 pager,
 * 2 large, 3 audio, 4 video, 5 vCard, 6 image, 7 other, 8 geo; timeStamp in seconds.
 */
class MtcMessageNotify {
    String type;
    String imdnId;
    String transId;
    String senderNumber;
    String recvNumber;
    String text;
    String label;
    String fileType;
    String filePath;
    String thumbPath;
    String fileName;
    int direction;
    int state;
    int messageType;
    long timeStamp;
    double latitude;
    double longitude;
    float radius;
    int fileSize;
    int transferSize;
    int duration;
    byte[] data;
}
