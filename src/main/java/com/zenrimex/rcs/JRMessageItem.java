/*
 * Carries one message's addressing, content, file-transfer progress and location in
 * package-private fields that other classes of this package fill in. Outside the package, only the
 * file, duration, size, transfer and state getters can be reached.
 */
package com.zenrimex.rcs;

/**
 * A text, file or geo message. Items waiting for updates are kept in JRMessageStorage.
 */
public class JRMessageItem {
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
    JRMessageConstants.Direction direction;
    JRMessageConstants.State state;
    JRMessageConstants.Type messageType;
    long timeStamp;
    double latitude;
    double longitude;
    float radius;
    int fileSize;
    /**
     * Compared with fileSize, this gives transfer progress; for example, 512 of 2048 is one
     * quarter.
     */
    int tranferSize;
    int duration;

    public String getThumbPath() {
        return thumbPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public int getDuration() {
        return duration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getTranferSize() {
        return tranferSize;
    }

    public JRMessageConstants.State getState() {
        return state;
    }
}
