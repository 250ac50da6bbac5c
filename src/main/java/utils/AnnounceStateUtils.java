package utils;

import android.text.TextUtils;

import activity.temp.CandidatesActivity;

import application.XingmiApplication;

import entity.AnnounceDetailEntity;

import static activity.temp.AnnouncementDetailActivity.*;

/**
 * 通告详情的状态机：由通告状态、一手单/转发单（FIRST/SECOND）、当前角色和 agentInfo 中的
 * 个人标记，得出 AnnouncementDetailActivity 的状态常量。
 * <p>
 * 通告状态 detail.getState()：1 审核中，2 报名中（已发布），3 进行中，4 已结束，79 预览。
 * 模特在通告中的状态 agentInfo.modelStatus（同参与者列表的 status）：1-3 已申请报名，
 * 4 经纪人已邀请、等待模特确认，5 模特已确认，6 已拒绝，7 终选入选。
 */
public class AnnounceStateUtils {

    private static final int CHECKING = 1;
    private static final int POSTING = 2;
    private static final int GOING = 3;
    private static final int ENDED = 4;

    public static int getState(AnnounceDetailEntity detail, int role) {
        int state = detail.getState();
        if (state == PREVIEW) {
            return PREVIEW;
        }
        if (role == XingmiApplication.ROLE_HUNTER) {
            return getHunterState(detail, state);
        }
        return getModelState(detail, state);
    }

    /** 详情状态 → 参与者名单（CandidatesActivity）的状态；无对应时为 -1 */
    public static int detailToCandidates(int state) {
        switch (state) {
            case HUNTER_POSTING_FIRST:
                return CandidatesActivity.STATE_UNSTART;
            case HUNTER_GOING_FIRST_UNSIGN:
                return CandidatesActivity.STATE_UNSIGN;
            case HUNTER_GOING_FIRST_SIGN:
                return CandidatesActivity.STATE_SIGNING;
            case HUNTER_END_FIRST_COMMENTED:
            case HUNTER_END_FIRST_UNCOMMENT:
            case MODEL_END_FIRST_COMMENTED:
            case MODEL_END_FIRST_UNCOMMENT:
                return CandidatesActivity.STATE_FINISHED;
            default:
                return -1;
        }
    }

    private static int getHunterState(AnnounceDetailEntity detail, int state) {
        boolean first = detail.isFirstHand();
        AnnounceDetailEntity.HunterInfo info = detail.getHunterInfo();
        if (state <= CHECKING) {
            // 审核未通过时服务器给出 failReason，一手单和转发单都可重新编辑
            if (!TextUtils.isEmpty(detail.getFailReason())) {
                return HUNTER_FAILED_CHECKING_FIRST_AND_SECOND;
            }
            return first ? HUNTER_CHECKING_FIRST : HUNTER_CHECKING_SECOND;
        }
        // 转发单没有报名、签到和评价的流程
        if (!first) {
            return HUNTER_POSTING_SECOND;
        }
        if (state == POSTING) {
            return HUNTER_POSTING_FIRST;
        }
        if (state >= ENDED || (info != null && info.isOver())) {
            return info != null && info.isComment() ? HUNTER_END_FIRST_COMMENTED : HUNTER_END_FIRST_UNCOMMENT;
        }
        return info != null && info.isStartSigning() ? HUNTER_GOING_FIRST_SIGN : HUNTER_GOING_FIRST_UNSIGN;
    }

    private static int getModelState(AnnounceDetailEntity detail, int state) {
        if (!detail.isFirstHand()) {
            return MODEL_POSTING_SECOND;
        }
        AnnounceDetailEntity.HunterInfo info = detail.getHunterInfo();
        if (info == null) {
            return MODEL_POSTING_FIRST_UNREGISTER;
        }
        if (info.isModelAppeal()) {
            return MODEL_COMPLAINTED;
        }
        int status = getModelStatus(info);
        // 终选入选的模特进入签到、评价流程
        if (status == 7 && state >= GOING) {
            if (state >= ENDED || info.isOver()) {
                return info.isComment() ? MODEL_END_FIRST_COMMENTED : MODEL_END_FIRST_UNCOMMENT;
            }
            if (!info.isStartSigning()) {
                return MODEL_GOING_FIRST_UNSIGN;
            }
            return info.isSign() ? MODEL_GOING_FIRST_SIGNED : MODEL_GOING_FIRST_NOTSIGN;
        }
        // 报名阶段之后，其余模特看到“通告已终选”（UNREGISTER 和 INVITING 在状态不为 2 时显示）
        if ((status == 5 || status == 7) && state <= POSTING) {
            return MODEL_POSTING_FIRST_INVITED;
        }
        if (status == 4) {
            return MODEL_POSTING_FIRST_INVITING;
        }
        if (status == 6) {
            return MODEL_POSTING_FIRST_UNREGISTER;
        }
        if (state <= POSTING && ((status >= 1 && status <= 3) || info.isEnroll())) {
            return MODEL_POSTING_FIRST_REGISTERED;
        }
        if (status == 0 && "1".equals(info.getIsInvited())) {
            return MODEL_POSTING_FIRST_INVITING;
        }
        return MODEL_POSTING_FIRST_UNREGISTER;
    }

    private static int getModelStatus(AnnounceDetailEntity.HunterInfo info) {
        try {
            return info.getModelStatus();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
