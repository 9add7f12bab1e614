/*
 * Passed to PermissionApi.setFunction and carried in ChatFunction.type.
 */
package cn.xiaoneng.uiapi;

/**
 * Entries of the chat screen's "more" panel.
 */
public enum EPlusFunctionType {
	DEFAULT_PICTRUE, DEFAULT_CAMERA, DEFAULT_EVALUATE, DEFAULT_VIDEO, SELFDEFINE
}
