/*
 * Declares the injection contract backed by AppModule and NetModule: one inject method per screen
 * or presenter type, each filling that object's injected members from the component's shared
 * bindings. The singleton scope ties bindings of that scope to the lifetime of one component
 * instance.
 */
package com.norvivan.client.alarmbutton.di;

import com.norvivan.client.alarmbutton.accountSettings.AccountSettingsPresenter;
import com.norvivan.client.alarmbutton.activity.ActivityPresenter;
import com.norvivan.client.alarmbutton.addgatewaybuddy.AddGatewayBuddyPresenter;
import com.norvivan.client.alarmbutton.addmember.AddMemberFragment;
import com.norvivan.client.alarmbutton.addmember.AddMemberPresenter;
import com.norvivan.client.alarmbutton.circlehistory.CircleHistoryPresenter;
import com.norvivan.client.alarmbutton.circles.CirclesPresenter;
import com.norvivan.client.alarmbutton.createcircle.CreateCirclePresenter;
import com.norvivan.client.alarmbutton.editcircle.EditCirclePresenter;
import com.norvivan.client.alarmbutton.gateway.GatewayPresenter;
import com.norvivan.client.alarmbutton.gateway_buddy.GatewayBuddyPresenter;
import com.norvivan.client.alarmbutton.gateway_buddy_dashboard.GatewayBuddyDashboardPresenter;
import com.norvivan.client.alarmbutton.gateway_other_devices.GatewayOtherDevicesPresenter;
import com.norvivan.client.alarmbutton.history.HistoryPresenter;
import com.norvivan.client.alarmbutton.historyDetails.HistoryDetailPresenter;
import com.norvivan.client.alarmbutton.integratehistory.IntegrateHistoryPresenter;
import com.norvivan.client.alarmbutton.login.fragment.SignupFragment;
import com.norvivan.client.alarmbutton.main.MainActivity;
import com.norvivan.client.alarmbutton.map.CircleMapPresenter;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A new screen type needs its own overload here, because injection targets are matched by the
 * declared parameter type. Passing a subclass through a supertype overload injects only the
 * members known to that supertype.
 */
@Singleton
@Component(
    modules = {
      AppModule.class,
      NetModule.class,
    }
)
public interface NetComponent {

  // injection
  void inject(SignupFragment presenter);
  void inject(MainActivity main);
  void inject(CirclesPresenter presenter);
  void inject(EditCirclePresenter presenter);
  void inject(CreateCirclePresenter presenter);
  void inject(CircleMapPresenter presenter);

  void inject(AddMemberFragment presenter);
  void inject(AddMemberPresenter presenter);
  void inject(AccountSettingsPresenter presenter);

  // Returns nothing: the argument itself receives the injected values, so callers pass an already
  // constructed instance.
  void inject(HistoryPresenter historyPresenter);

  void inject(HistoryDetailPresenter historyPresenter);

  void inject(CircleHistoryPresenter historyPresenter);

  void inject(ActivityPresenter presenter);

  void inject(IntegrateHistoryPresenter presenter);
  void inject(AddGatewayBuddyPresenter presenter);

  void inject(GatewayBuddyPresenter presenter);
  void inject(GatewayBuddyDashboardPresenter presenter);
  void inject(GatewayPresenter presenter);
  void inject(GatewayOtherDevicesPresenter presenter);
}
