/*
 * Marks the settings screen as a load-content-error view whose data is a User.
 */
package com.norvivan.client.alarmbutton.accountSettings;

import com.norvivan.client.domain.entity.User;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

public interface AccountSettingsView extends MvpLceView<User> {
}
