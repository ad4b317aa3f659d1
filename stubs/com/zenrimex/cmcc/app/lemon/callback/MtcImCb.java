// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon.callback;

/**
 * Registry for the messaging and file transfer events, raised by MtcIm, MtcImLarge and MtcImFile.
 * The stand-in posts each event to the main looper on the callback returned by getCallback(). The
 * interface carries exactly the methods the SDK implements.
 */
public class MtcImCb {

    private static Callback sCallback;

    public interface Callback {
        void mtcImCbConfInfoUpdated(int imId);
        void mtcImCbConfSubsInfoFailed(int imId, int reason);
        void mtcImCbConfSubsInfoOk(int imId);
        void mtcImCbConfSubsLstFailed(int reason);
        void mtcImCbConfSubsLstOk();
        void mtcImCbDeferRetrieveFailed(int imId, int reason);
        void mtcImCbDeferRetrieveFileFailed(int imId, int reason);
        void mtcImCbDeferRetrieveFileOk(int imId);
        void mtcImCbDeferRetrieveOk(int imId);
        void mtcImCbDeferRetrievePagerFailed(int imId, int reason);
        void mtcImCbDeferRetrievePagerOk(int imId);
        void mtcImCbDmsgLoadFailed(int reason);
        void mtcImCbDmsgLoadOk();
        void mtcImCbDmsgRmvFailed(int reason);
        void mtcImCbDmsgRmvHisFailed(int imId, int reason);
        void mtcImCbDmsgRmvHisOk(int imId);
        void mtcImCbDmsgRmvOk();
        void mtcImCbFFetchAcpted(int fetchId);
        void mtcImCbFFetchCanceled(int fetchId);
        void mtcImCbFFetchRecvDone(int fetchId, int cbyte, int tbyte);
        void mtcImCbFFetchRecving(int fetchId, int cbyte, int tbyte);
        void mtcImCbFFetchRejected(int fetchId, int reason);
        void mtcImCbFFetchReleased(int fetchId, int reason);
        void mtcImCbFResumeAcpted(int resumeId);
        void mtcImCbFResumeCanceled(int resumeId);
        void mtcImCbFResumeRecvDone(int fetchId, int cbyte, int tbyte);
        void mtcImCbFResumeRecvIvtFromRecver(int resumeId);
        void mtcImCbFResumeRecvIvtFromSender(int resumeId);
        void mtcImCbFResumeRecving(int fetchId, int cbyte, int tbyte);
        void mtcImCbFResumeRejected(int fetchId, int reason);
        void mtcImCbFResumeReleased(int fetchId, int reason);
        void mtcImCbFResumeSendFailed(int resumeId, int reason);
        void mtcImCbFResumeSendLast(int resumeId, int cbyte, int tbyte);
        void mtcImCbFResumeSendOk(int resumeId, int cbyte, int tbyte);
        void mtcImCbFResumeSending(int resumeId, int cbyte, int tbyte);
        void mtcImCbFStfwdCanceled(int fetchId, int reason);
        void mtcImCbFStfwdRecvDone(int fetchId, int cbyte, int tbyte);
        void mtcImCbFStfwdRecvIvt(int fetchId);
        void mtcImCbFStfwdRecving(int fetchId, int cbyte, int tbyte);
        void mtcImCbFStfwdReleased(int fetchId, int reason);
        void mtcImCbFileAcpted(int sessId);
        void mtcImCbFileCanceled(int fetchId, int reason);
        void mtcImCbFileRecvDone(int sessId, int cbyte, int tbyte);
        void mtcImCbFileRecvIvt(int sessId);
        void mtcImCbFileRecving(int sessId, int cbyte, int tbyte);
        void mtcImCbFileRejected(int sessId, int reason);
        void mtcImCbFileReleased(int sessId, int reason);
        void mtcImCbFileSendFailed(int sessId, int reason);
        void mtcImCbFileSendLast(int sessId, int cbyte, int tbyte);
        void mtcImCbFileSendOk(int sessId, int cbyte, int tbyte);
        void mtcImCbFileSending(int sessId, int cbyte, int tbyte);
        void mtcImCbFtHttpMsgSendFailed(int imId);
        void mtcImCbFtHttpMsgSendOk(int imId);
        void mtcImCbFtHttpRecvDone(int imId, int cbyte, int tbyte);
        void mtcImCbFtHttpRecvFailed(int imId, int reason);
        void mtcImCbFtHttpRecvIvt(int imId);
        void mtcImCbFtHttpRecving(int imId, int cbyte, int tbyte);
        void mtcImCbFtHttpReleased(int imId, int reason);
        void mtcImCbFtHttpSendFailed(int imId, int reason);
        void mtcImCbFtHttpSendLast(int imId, int cbyte, int tbyte);
        void mtcImCbFtHttpSendOk(int imId, int cbyte, int tbyte);
        void mtcImCbFtHttpSending(int imId, int cbyte, int tbyte);
        void mtcImCbGrpHttpAddPartpFailed(int imId, int reason);
        void mtcImCbGrpHttpAddPartpOk(int imId);
        void mtcImCbGrpHttpCreateFailed(int imId, int reason);
        void mtcImCbGrpHttpCreateOk(int imId);
        void mtcImCbGrpHttpDeleteFailed(int imId, int reason);
        void mtcImCbGrpHttpDeleteOk(int imId);
        void mtcImCbGrpHttpEplPartpFailed(int imId, int reason);
        void mtcImCbGrpHttpEplPartpOk(int imId);
        void mtcImCbGrpHttpMdfyChairManFailed(int imId, int reason);
        void mtcImCbGrpHttpMdfyChairManOk(int imId);
        void mtcImCbGrpHttpMdfyDispNameFailed(int imId, int reason);
        void mtcImCbGrpHttpMdfyDispNameOk(int imId);
        void mtcImCbGrpHttpMdfySubjectFailed(int imId, int reason);
        void mtcImCbGrpHttpMdfySubjectOk(int imId);
        void mtcImCbGrpHttpSubsInfoFailed(int imId, int reason);
        void mtcImCbGrpHttpSubsInfoOk(int imId);
        void mtcImCbGrpHttpSubsLstFailed(int imId, int reason);
        void mtcImCbGrpHttpSubsLstOk(int imId);
        void mtcImCbIShareAcpted(int shareId);
        void mtcImCbIShareCanceled(int shareId);
        void mtcImCbIShareExited(int shareId);
        void mtcImCbIShareRecvDone(int shareId, int cbyte, int tbyte);
        void mtcImCbIShareRecvIvt(int shareId);
        void mtcImCbIShareRecving(int shareId, int cbyte, int tbyte);
        void mtcImCbIShareRejected(int shareId);
        void mtcImCbIShareReleased(int shareId, int reason);
        void mtcImCbIShareSendFailed(int shareId, int reason);
        void mtcImCbIShareSendLast(int shareId, int cbyte, int tbyte);
        void mtcImCbIShareSendOk(int shareId, int cbyte, int tbyte);
        void mtcImCbIShareSending(int shareId, int cbyte, int tbyte);
        void mtcImCbImdnRecvBurnNtfy(int imdnId);
        void mtcImCbImdnRecvDeliFailed(int imdnId, int reason);
        void mtcImCbImdnRecvDeliForwarded(int imdnId);
        void mtcImCbImdnRecvDeliNtfy(int imdnId);
        void mtcImCbImdnRecvDispNtfy(int imdnId);
        void mtcImCbImdnSendDeliFailed(int imdnId, int reason);
        void mtcImCbImdnSendDeliGFailed(int imdnId, int reason);
        void mtcImCbImdnSendDeliGOk(int imdnId);
        void mtcImCbImdnSendDeliOk(int imdnId);
        void mtcImCbImdnSendDispFailed(int imdnId, int reason);
        void mtcImCbImdnSendDispGFailed(int imdnId, int reason);
        void mtcImCbImdnSendDispGOk(int imdnId);
        void mtcImCbImdnSendDispOk(int imdnId);
        void mtcImCbLMsgRecvMsg(int msgId);
        void mtcImCbLMsgSendFailed(int sessId, int reason);
        void mtcImCbLMsgSendOk(int imId);
        void mtcImCbMsAppendFailed(int msId, int reason);
        void mtcImCbMsAppendOk(int msId, int objId);
        void mtcImCbMsCloseFailed(int msId);
        void mtcImCbMsCloseOk(int msId);
        void mtcImCbMsCreateFailed(int msId);
        void mtcImCbMsCreateOk(int msId);
        void mtcImCbMsFetchFailed(int msId);
        void mtcImCbMsFetchOk(int msId);
        void mtcImCbMsListFailed(int msId);
        void mtcImCbMsListOk(int msId);
        void mtcImCbMsLoginFailed(int msId);
        void mtcImCbMsLoginOk(int msId);
        void mtcImCbMsLogoutFailed(int msId);
        void mtcImCbMsLogoutOk(int msId);
        void mtcImCbMsObjectReceived(int msId, int objId);
        void mtcImCbMsSelectFailed(int msId);
        void mtcImCbMsSelectOk(int msId);
        void mtcImCbOfflineMsgLstRecv(int imId);
        void mtcImCbOfflineMsgStart(int imId);
        void mtcImCbOfflineMsgStop(int imId, int reason);
        void mtcImCbPMsgRecvMsg(int msgId);
        void mtcImCbPMsgRecvSmsInfo(int msgId);
        void mtcImCbPMsgSendFailed(int msgId, int reason);
        void mtcImCbPMsgSendOk(int sessId);
        void mtcImCbSessAcpted(int sessId);
        void mtcImCbSessCanceled(int sessId);
        void mtcImCbSessChairmanMdfyFailed(int sessId, int reason);
        void mtcImCbSessChairmanMdfyOk(int sessId);
        void mtcImCbSessChairmanMdfyReq(int sessId);
        void mtcImCbSessComposing(int sessId, int state);
        void mtcImCbSessDispNameMdfyFailed(int sessId, int reason);
        void mtcImCbSessDispNameMdfyOk(int sessId);
        void mtcImCbSessDissolveFailed(int sessId, int reason);
        void mtcImCbSessDissolveOk(int sessId);
        void mtcImCbSessLeaveFailed(int sessId, int reason);
        void mtcImCbSessLeaveOk(int sessId);
        void mtcImCbSessMsgRecvMsg(int sessId, int msgId);
        void mtcImCbSessMsgSendFailed(int sessId, int msgId, int reason);
        void mtcImCbSessMsgSendOk(int sessId, int msgId);
        void mtcImCbSessPartpAddFailed(int sessId, int listId, int reason);
        void mtcImCbSessPartpAddOk(int sessId, int listId);
        void mtcImCbSessPartpEplFailed(int sessId, int listId, int reason);
        void mtcImCbSessPartpEplOk(int sessId, int listId);
        void mtcImCbSessPartpUpted(int sessId, int listId, boolean isFully);
        void mtcImCbSessRecvIvt(int sessId);
        void mtcImCbSessRecvIvtM(int sessId, int msgId);
        void mtcImCbSessRejected(int sessId, int reason);
        void mtcImCbSessReleased(int sessId, int reason);
        void mtcImCbSessReplace(int sessId, int newSessId);
        void mtcImCbSessReplaceM(int sessId, int newSessId, int msgId);
        void mtcImCbSessSignalAcpted(int sessId);
        void mtcImCbSessSubjectMdfyFailed(int sessId, int reason);
        void mtcImCbSessSubjectMdfyOk(int sessId);
        void mtcImCbStFwdAcpted(int sessId);
        void mtcImCbStFwdCanceled(int sessId);
        void mtcImCbStFwdMsgRecvMsg(int sessId, int msgId);
        void mtcImCbStFwdRecvIvt(int sessId);
        void mtcImCbStFwdRecvIvtM(int sessId, int msgId);
        void mtcImCbStFwdReleased(int sessId, int reason);
        void mtcImCbStFwdReplace(int sessId, int newSessId);
        void mtcImCbStFwdReplaceM(int sessId, int newSessId, int msgId);
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
