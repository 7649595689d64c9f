/*
 * Registers an account by passing a User built from the username, password and name to the cloud
 * repository's signUp call, and emits the resulting SessionToken. Unlike the neighbouring tasks,
 * buildObservable sends no token, because signUp takes only the User.
 */
package com.norvivan.client.data.net.tasks;

import com.norvivan.client.data.net.CloudImpl;
import com.norvivan.client.domain.entity.SessionToken;
import com.norvivan.client.domain.entity.User;
import com.norvivan.client.domain.schedulers.ObserveOn;
import com.norvivan.client.domain.schedulers.SubscribeOn;

import rx.Observable;

public class SignUpTask extends AbstractCloudTask<SessionToken> {
    private String mPassword;
    private String mName;
    private String mUsername;

    public SignUpTask(CloudImpl repository,
                      SubscribeOn subscribeOn,
                      ObserveOn observeOn,
                      String username,
                      String password,
                      String name
    ) {
        super(repository, subscribeOn, observeOn);
        mPassword = password;
        mName = name;
        mUsername = username;
    }

    public SignUpTask(CloudImpl repository,
                      String username,
                      String password,
                      String name
    ) {
        super(repository);
        mPassword = password;
        mName = name;
        mUsername = username;
    }

    @Override
    public Observable<SessionToken> buildObservable() {
        // The User receives username, password and name in that order, which matches the
        // constructor parameters even though the fields are assigned in a different order.
        return cloudRepository.signUp(new User(mUsername, mPassword, mName));
    }

}
