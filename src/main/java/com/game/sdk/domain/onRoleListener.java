/*
 * Role callbacks in which success and error both receive a RolecallBack.
 */
package com.game.sdk.domain;

public interface onRoleListener {

    void onSuccess(RolecallBack result);

    void onError(RolecallBack msg);

}
