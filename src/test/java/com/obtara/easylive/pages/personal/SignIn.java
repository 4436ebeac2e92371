package com.obtara.easylive.pages.personal;

import com.obtara.easylive.live.receiver.RoomFixture;


import com.obtara.easylive.api.ApiClient;
import com.obtara.easylive.api.LoginApi;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.model.personal.TempUser;
import com.tortavio.host.HostRunner;

import java.util.function.BooleanSupplier;


/** Signs in as the app's phone login does (code from the server stand-in), and waits for io-thread results. */
public final class SignIn {

    /** The SMS code from the server HostRunner started: that runner's class sits outside Robolectric's sandbox. */
    public static String smsCode(String phone) {
        try {
            return (String) RoomFixture.call("lastSmsCode", phone);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SimpleUserInfo as(String phone) {
        LoginApi api = ApiClient.getInstance().getReportApi();
        api.getLoginCode(phone).blockingFirst();
        NewResponse<TempUser> r = api.login("phone", smsCode(phone), phone).blockingFirst();
        ShareManager.getInstance().onLogin(r.data.getUserdata());
        return r.data.getUserdata();
    }

    public static void await(BooleanSupplier done) {
        RoomFixture.poll(done, 50, 30_000);
    }
}
