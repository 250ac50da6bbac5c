package netrequest.callbacks;

import netrequest.RequestCallback;

/**
 * 删除技能
 */
public abstract class DeleteSkillCallback extends RequestCallback {
}
