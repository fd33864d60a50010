/*
 * Runs an OAuth authorization-code sign-in against the accounts.google.com issuer and hands the
 * caller either a SignInAccount or an error code. onCreate reads GoogleSignInOptions from the
 * launching intent or from saved state, requires an Android client ID from the type-2 extension,
 * and fetches the issuer configuration unless authorization had already started. The zza listener
 * then launches the browser request with a PendingIntent back to this activity. onNewIntent
 * receives the redirect and exchanges the code through AuthorizationService, and zzc brings the
 * token response back to build the account.
 */
package com.google.android.gms.auth.api.fallback.signin.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zzn;
import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzbq;
import com.google.android.gms.common.util.zzt;
import com.google.android.gms.internal.zzbfd;
import com.google.android.gms.internal.zzbgb;
import com.google.android.gms.internal.zzfkk;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import purchase.PurchaseProcessor;

import net.openid.appauth.zzg;

import org.json.JSONException;
import org.json.JSONObject;

import params.ParamsValidator;

import util.DeviceUtils;

import auth.AuthRequest;
import auth.AuthRequestBuilder;
import auth.AuthorizationService;
import auth.CodeExchangeRequest;
import auth.ContentBinding;
import auth.LifecycleHelper;
import auth.LongArgTask;
import auth.RoomRunner;
import auth.TokenExchangeTask;
import auth.VerifierValidator;

@KeepName
public class FallbackSignInActivity extends Activity {

    /**
     * Issuer whose configuration is fetched both on first start and when a redirect arrives
     * without a ContentBinding.
     */
    private static final Uri zzedk = Uri.parse("https://accounts.google.com");
    private final zzbfd zzedl = new zzbfd("FallbackSignInActivity", new String[0]);

    /**
     * Android client ID taken from the type-2 extension; when it is absent, onCreate finishes with
     * status 10.
     */
    private String zzedo;
    private AuthorizationService zzedr;
    /**
     * Requested scopes joined with single spaces and sent as the authorization request's scope.
     */
    private String zzedp;
    /**
     * Server client ID; when non-null it is sent as the "audience" parameter on both the
     * authorization request and the token request.
     */
    private String zzecn;
    private GoogleSignInOptions zzedm;
    /**
     * Redirect URI of the form "<calling package>:/oauth2redirect", built in onCreate.
     */
    private Uri zzedq;
    /**
     * Authorization and token state, created by the zza and zzb listeners before any exchange. It
     * is not saved across recreation, so onNewIntent checks it for null.
     */
    ContentBinding zzeds;
    /**
     * Set when the first configuration fetch completes and saved in the instance state, so a
     * recreated activity does not start a second authorization.
     */
    boolean zzedn;

    /**
     * Builds an account from the claims in the token's second dot-separated part. It returns null
     * when the token is null, has fewer than three parts, or its payload fails to decode. For
     * "h.p.s" only "p" is decoded, as Base64, then UTF-8, then JSON, and any missing claim stays
     * null. The raw token is kept on the account only when the options request an ID token.
     */
    private final GoogleSignInAccount zza(String idToken, Set<Scope> scopes) {
        if (idToken == null) {
            return null;
        }
        String[] split = idToken.split("\\.");
        if (split.length < 3) {
            zzedl.zzi("Malformed id token - incorrect number of parts", new Object[0]);
            return null;
        } else {
            try {
                String str = new String(Base64.decode(split[1], 11), "UTF-8");
                JSONObject jSONObject = new JSONObject(str);
                String string = jSONObject.optString("sub", null);
                String string2 = jSONObject.optString("name", null);
                String string3 = jSONObject.optString("given_name", null);
                String string4 = jSONObject.optString("family_name", null);
                String string5 = jSONObject.optString("email", null);
                Uri parse = jSONObject.has("picture") ? Uri.parse(jSONObject.getString("picture")) : null;
                // The exp claim is read as a string and parsed to a Long; without it the
                // expiration is null.
                Long valueOf = jSONObject.has("exp") ? Long.valueOf(Long.parseLong(jSONObject.getString("exp"))) : null;
                return GoogleSignInAccount.zza(string, zzedm.isIdTokenRequested() ? idToken : null, string5, string2, string3, string4, parse, valueOf, "ObfuscatedIdentifier", scopes);
            } catch (UnsupportedEncodingException e) {
                zzedl.zzi("Malformed id token - UTF-8 encoding is not supported", new Object[0]);
                return null;
            } catch (JSONException e2) {
                zzedl.zzi("Malformed id token - could not json decode payload", new Object[0]);
                return null;
            }
        }
    }

    /**
     * Maps an authorization exception to a Status by its c value. Null gives Status.zzfla, 1 or 2
     * give 16, and 3 gives 7. The codes 1000, 1002, 1004, 1007, 2000 to 2002 and 2004 to 2006 give
     * 10, and anything else gives 8, always carrying the exception's f value as the message. For
     * example, c = 2005 misses the outer cases, matches in the innermost switch and breaks out to
     * return 10, while c = 2003 reaches the innermost default and returns 8.
     */
    private final Status zza(zzg authException) {
        if (authException == null) {
            return Status.zzfla;
        }
        zzedl.zzc(authException.toString(), new Object[0]);
        switch (authException.c) {
            case 1:
            case 2:
                return new Status(16, authException.f);
            case 3:
                return new Status(7, authException.f);
            default:
                switch (authException.c) {
                    case 1000:
                    case 1002:
                    case 1004:
                    case 1007:
                        break;
                    default:
                        switch (authException.c) {
                            case 2000:
                            case 2001:
                            case 2002:
                                break;
                            default:
                                switch (authException.c) {
                                    case 2004:
                                    case 2005:
                                    case 2006:
                                        break;
                                    default:
                                        return new Status(8, authException.f);
                                }
                        }
                }
                // Reached only through the break statements of the nested switches.
                return new Status(10, authException.f);
        }
    }

    /**
     * Shared exit that records the result for the caller and closes the activity. Here -1 is
     * Activity.RESULT_OK, and 0, which zzg(Status) passes, is RESULT_CANCELED.
     */
    private final void zza(int resultCode, Intent intent) {
        zzedl.zzb(new StringBuilder(25).append("finish() with ").append(resultCode).toString(), new Object[0]);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Static bridge that lets the zzb listener reach the private code-exchange overload.
     */
    public static void zza(FallbackSignInActivity fallbackSignInActivity, LifecycleHelper authResponse, zzg authException) {
        fallbackSignInActivity.zza(authResponse, authException);
    }

    /**
     * Token-exchange callback, reached through zzc. With a response, it updates the ContentBinding
     * and turns each non-empty scope string into a Scope, so duplicates collapse in the HashSet.
     * It then builds the account and finishes with RESULT_OK and a "signInAccount" extra. With no
     * response, it finishes with the status mapped from the exception.
     */
    public final void zza(LongArgTask tokenResponse, zzg authException) {
        if (tokenResponse != null) {
            zzeds.update(tokenResponse, authException);
            String idToken = zzeds.getIdToken();
            Collection scopeCollection = zzeds.getScopes();
            zzbq.checkNotNull(scopeCollection, "scopeStrings can't be null.");
            String[] strArr = (String[]) scopeCollection.toArray(new String[scopeCollection.size()]);
            zzbq.checkNotNull(strArr, "scopeStrings can't be null.");
            Set<Scope> hashSet = new HashSet(strArr.length);
            int length = strArr.length;
            for (int i = 0; i < length; i++) {
                String str = strArr[i];
                if (!TextUtils.isEmpty(str)) {
                    hashSet.add(new Scope(str));
                }
            }
            GoogleSignInAccount account = zza(idToken, hashSet);
            if (account == null) {
                // Fallback when the ID token is missing or malformed: an account with no identity
                // claims, whose expiration is the binding's time divided by 1000, so 3600000
                // becomes 3600.
                account = GoogleSignInAccount.zza(null, null, null, null, null, zzeds.getExpirationTime() / 1000L, "ObfuscatedIdentifier", hashSet);
            }
            String str2 = "server_code";
            Map additionalParamsMap = tokenResponse.additionalParameters;
            // The "server_code" value from the token response's extra parameters is attached only
            // when zzaat() on the options returns true.
            if (zzedm.zzaat()) {
                account.zzeo((String) additionalParamsMap.get(str2));
            }
            SignInAccount signInAccount = SignInAccount.zza(account);
            Intent intent = new Intent();
            intent.putExtra("signInAccount", signInAccount);
            zza(-1, intent);
            return;
        }
        zzedl.zzc("No TokenResponse!", new Object[0]);
        zzg(zza(authException));
    }

    /**
     * Builds and starts the authorization-code exchange. The XOR check requires exactly one of the
     * response and the exception to be non-null. An exception is stored in the binding only when
     * its b value is 1. A response instead replaces the stored response, clears the token and the
     * exception, and supplies its own scope or, failing that, the request's scope.
     */
    private final void zza(LifecycleHelper authResponse, zzg authException) {
        ContentBinding authState = this.zzeds;
        authState.getClass();
        PurchaseProcessor.checkArgument(authResponse != null ^ authException != null, "exactly one of authResponse or authException should be non-null");
        String scope = null;
        if (authException != null) {
            if (authException.b == 1) {
                authState.authException = authException;
            }
        } else {
            authState.authResponse = authResponse;
            authState.tokenResponse = null;
            authState.authException = null;
            String str = authResponse.scope;
            if (str == null) {
                str = authResponse.request.scope;
            }
            authState.scope = str;
        }
        // Build the code exchange request from the original authorization request
        AuthorizationService authService = this.zzedr;
        Map<String, String> additionalParameters = zzaam();
        PurchaseProcessor.checkNotNull(additionalParameters, "additionalExchangeParameters cannot be null");
        // The exchange needs a code; a response without one throws instead of finishing the
        // activity.
        if (authResponse.authorizationCode == null) {
            throw new IllegalStateException("authorizationCode not available for exchange request");
        }
        AuthRequest request = authResponse.request;
        RoomRunner configuration = request.configuration;
        configuration.getClass();
        String clientId = request.clientId;
        PurchaseProcessor.checkNotNullOrEmpty(clientId, "clientId cannot be null or empty");
        new LinkedHashMap<>();
        PurchaseProcessor.checkNotNullOrEmpty("authorization_code", "grantType cannot be null or empty");
        Uri redirectUri = request.redirectUri;
        if (redirectUri != null) {
            PurchaseProcessor.checkNotNull(redirectUri.getScheme(), "redirectUri must have a scheme");
        }
        String requestScope = request.scope;
        if (!TextUtils.isEmpty(requestScope)) {
            // Splits on runs of spaces and rejoins, so "a  b" becomes the scopes a and b; an empty
            // or null request scope leaves scope null.
            String[] scopeArray = requestScope.split(" +");
            scope = DeviceUtils.joinScopes(Arrays.asList(scopeArray == null ? new String[0] : scopeArray));
        }
        String codeVerifier = request.codeVerifier;
        if (codeVerifier != null) {
            VerifierValidator.validate(codeVerifier);
        }
        String authorizationCode = authResponse.authorizationCode;
        PurchaseProcessor.checkNotEmpty(authorizationCode, "authorization code must not be empty");
        Map checkedParameters = ParamsValidator.checkAdditionalParams(additionalParameters, CodeExchangeRequest.RESERVED_PARAMS);
        PurchaseProcessor.checkNotNull(authorizationCode, "authorization code must be specified for grant_type = authorization_code");
        if (redirectUri == null) {
            throw new IllegalStateException("no redirect URI specified on token request for code exchange");
        }
        CodeExchangeRequest tokenRequest = new CodeExchangeRequest(configuration, clientId, "authorization_code", redirectUri, scope, authorizationCode, codeVerifier, Collections.unmodifiableMap(checkedParameters));
        zzc callback = new zzc(this);
        // Once onDestroy has disposed the service, a late call throws rather than starting a
        // request.
        if (authService.disposed) {
            throw new IllegalStateException("Service has been disposed and rendered inoperable");
        }
        zzfkk.zzp("Initiating code exchange request to %s", configuration.tokenEndpoint);
        // Runs asynchronously, and its result comes back to zza(LongArgTask, zzg) through zzc.
        new TokenExchangeTask(authService, tokenRequest, callback).execute(new Void[0]);
    }

    /**
     * Configuration callback from the zza listener. A missing configuration or any exception
     * finishes the activity with the mapped error status. Otherwise it builds a "code"
     * authorization request with the client ID, redirect URI, scopes and audience, and launches it
     * in a custom tab.
     */
    public final void zza(RoomRunner serviceConfiguration, zzg authException) {
        if (serviceConfiguration == null || authException != null) {
            zzbfd logger = zzedl;
            String valueOf = String.valueOf(authException);
            logger.zzc(new StringBuilder(valueOf.length() + 24).append("AuthorizationException: ").append(valueOf).toString(), new Object[0]);
            zzg(zza(authException));
            return;
        }
        AuthRequestBuilder authRequestBuilder = new AuthRequestBuilder(serviceConfiguration, this.zzedo, "code", this.zzedq);
        authRequestBuilder.setScope(this.zzedp);
        authRequestBuilder.setAdditionalParameters(zzaam());
        AuthRequest request = authRequestBuilder.build();

        // The completion PendingIntent targets this same activity, so the browser's result comes
        // back here and is handled in onNewIntent.
        Intent intent = new Intent(this, FallbackSignInActivity.class);
        intent.addFlags(603979776);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        AuthorizationService authService = this.zzedr;
        authService.performAuthorizationRequest(request, pendingIntent, authService.createTabsIntentBuilder().build());
    }

    /**
     * Extra parameters shared by both requests: only "audience" set to the server client ID, or an
     * empty map when that ID is null.
     */
    private final Map<String, String> zzaam() {
        HashMap hashMap = new HashMap();
        if (zzecn != null) {
            hashMap.put("audience", zzecn);
        }
        return hashMap;
    }

    /**
     * Error exit: finishes with result code 0 and the status code under "errorCode".
     */
    private final void zzg(Status status) {
        Intent intent = new Intent();
        intent.putExtra("errorCode", status.getStatusCode());
        zza(0, intent);
    }

    /**
     * On first start, only the APPAUTH_SIGN_IN action with a SignInConfiguration carrying
     * GoogleSignInOptions is accepted; anything else finishes with Status.zzfla. After recreation,
     * the options and zzedn come from the saved state instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zzedl.zzb("onCreate()", new Object[0]);
        Status status;
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (!"com.google.android.gms.auth.APPAUTH_SIGN_IN".equals(intent.getAction())) {
                zzbfd logger = zzedl;
                String valueOf = String.valueOf(intent.getAction());
                logger.zzc(valueOf.length() != 0 ? "Unknown action set to FallbackSignInActivity! ".concat(valueOf) : new String("Unknown action set to FallbackSignInActivity! "), new Object[0]);
                zzg(Status.zzfla);
                return;
            }
            SignInConfiguration signInConfiguration = (SignInConfiguration) intent.getParcelableExtra("config");
            if (signInConfiguration == null) {
                zzedl.zzi("No sign in configuration!", new Object[0]);
                zzg(Status.zzfla);
                return;
            }
            zzedm = signInConfiguration.zzabf();
            if (zzedm == null) {
                zzedl.zzi("Invalid sign in configuration!", new Object[0]);
                zzg(Status.zzfla);
                return;
            }
        } else {
            zzedm = savedInstanceState.getParcelable("signInOptions");
            zzedn = savedInstanceState.getBoolean("isExchangingToken");
        }
        zzecn = zzedm.getServerClientId();
        // Type 2 is the value SignInFallbackOptions reports, so this finds the client ID it stored
        // under the same key.
        zzn extension = zzedm.zzba(2);
        if (extension != null) {
            zzedo = extension.getBundle().getString("com.google.android.gms.auth.androidClientId");
        }
        // Without the extension or its client ID the flow cannot start, so it finishes with status
        // 10 and a message naming SignInFallbackOptions.
        if (extension == null || zzedo == null) {
            status = new Status(10, "You must provide an android client ID through SignInFallbackOptions");
            zzg(status);
            return;
        }
        zzedp = TextUtils.join(" ", zzt.zza(zzedm.getScopeArray()));
        new zzbgb(this);
        ComponentName callingActivity = getCallingActivity();
        String str = null;
        if (callingActivity != null) {
            String packageName = callingActivity.getPackageName();
            if (packageName == null) {
                String valueOf2 = String.valueOf(callingActivity);
                Log.e("PackageManagerWrapper", new StringBuilder(valueOf2.length() + 54).append("getCallingPackage(): Couldn't get a package name from ").append(valueOf2).toString());
            } else {
                str = packageName;
            }
        }
        // String.valueOf turns a null package into "null", so with no calling activity the URI is
        // "null:/oauth2redirect"; for package "a.b" it is "a.b:/oauth2redirect".
        zzedq = Uri.parse(String.valueOf(str).concat(":/oauth2redirect"));
        zzedr = new AuthorizationService(this);
        // A restored activity that had already started authorization skips the fetch and waits for
        // the redirect in onNewIntent.
        if (!zzedn) {
            RoomRunner.fetchFromIssuer(zzedk, new zza(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        zzedl.zzb("onDestroy()", new Object[0]);
        AuthorizationService authorizationService = zzedr;
        if (authorizationService != null) {
            authorizationService.dispose();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        zzedl.zzb("onNewIntent()", new Object[0]);
        LifecycleHelper authResponse = LifecycleHelper.fromIntent(intent);
        zzg authException = zzg.d(intent);
        if (authResponse == null || authException != null) {
            zzedl.zzc("AuthorizationResponse error!", new Object[0]);
            zzg(zza(authException));
        } else if (zzeds == null) {
            RoomRunner.fetchFromIssuer(zzedk, new zzb(this, authResponse));
        } else {
            zza(authResponse, authException);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        zzedl.zzb("onSaveInstanceState()", new Object[0]);
        outState.putParcelable("signInOptions", zzedm);
        outState.putBoolean("isExchangingToken", zzedn);
    }
}
