package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 录入技能
 */
public abstract class AddSkillsCallback extends RequestCallback {
}
