// Stand-in for Google+ sign-in (a sign-in service, not served): the signed-in account is the one named
// by the system properties bearshunt.google.id and bearshunt.google.email; with none, there is no account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class People {
        public String signedInId() {
            return System.getProperty("bearshunt.google.id");
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            String id = signedInId();
            return client.isConnected() && id != null ? new Person(id) : null;
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.isConnected() ? System.getProperty("bearshunt.google.email") : null;
        }
    }
}
