/*
 * Signs a user in with Google or Facebook by turning each provider's token into a Firebase
 * credential and passing it to AuthViewModel. onCreate wires the Google button and creates the
 * view model and the Google client. It then subscribes to the logged-in user and registers the
 * Facebook callback. Google results come back through onActivityResult under RC_SIGN_IN, and that
 * method also forwards every result to callbackManager for Facebook. Once the observed user is
 * authenticated, a success message is shown and MainActivity is started.
 */
package com.cylelia.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import com.cylelia.R
import com.cylelia.databinding.ActivityLoginBinding
import com.cylelia.helper.logErrorMessage
import com.cylelia.helper.showMessage
import com.cylelia.viewmodel.AuthViewModel

class LoginActivity : AppCompatActivity() {


    companion object {
        const val RC_SIGN_IN: Int = 111
        /**
         * Takes an Activity rather than a Context so that it can finish the caller after
         * launching, which removes the caller from the back stack.
         */
        fun start(context: Activity) {
            context.startActivity(
                Intent(context, LoginActivity::class.java)
            )
            context.finish()
        }
    }

    lateinit var binding: ActivityLoginBinding
    var authViewModel: AuthViewModel? = null
    var googleSignInClient: GoogleSignInClient? = null
    var callbackManager: CallbackManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initSignInButton()
        initAuthViewModel()
        initGoogleSignInClient()
        observeLoginStatus()
        initFaceBookLoginStatus()
    }

    private fun initFaceBookLoginStatus() {
        binding.buttonFacebookLogin.permissions = listOf("email", "public_profile")

        // callbackManager must exist before onActivityResult forwards results to it; while it is
        // null, the safe call drops Facebook results.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    // The Facebook access token is wrapped by FacebookAuthProvider and handed to
                    // the same signInWithGoogle method that the Google path uses.
                    loginResult?.accessToken?.token?.let {
                        val authCredential = FacebookAuthProvider.getCredential(it)
                        authViewModel?.signInWithGoogle(authCredential)
                    }
                }

                override fun onCancel() {

                }

                override fun onError(exception: FacebookException) {

                }
            })


    }

    private fun observeLoginStatus() {
        authViewModel?.getLoggedInUser()?.observe(this, Observer { user ->
            if (user != null && user.isAuthenticated) {
                showMessage(this, this.getString(R.string.logged_in_success))
                MainActivity.start(this)
            }
        })
    }

    private fun initSignInButton() {
        binding.googleSignInButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                signIn()
            }
        })
    }

    private fun signIn() {
        // Does nothing while googleSignInClient is null, that is, before initGoogleSignInClient
        // has run.
        googleSignInClient?.signInIntent?.let { intent ->
            startActivityForResult(intent, RC_SIGN_IN)
        }
    }

    private fun initAuthViewModel() {
        authViewModel = ViewModelProvider(this)[AuthViewModel::class.java]
    }

    private fun initGoogleSignInClient() {
        // The ID token is requested for the web client id because getGoogleAuthCredential builds
        // the Firebase credential from that token.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded for every request code so that the Facebook SDK can pick out its own results;
        // only RC_SIGN_IN is handled as Google below.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when Google sign-in did not succeed, which sends
                // control to the catch block.
                val account = task?.getResult(ApiException::class.java)
                account?.let {
                    getGoogleAuthCredential(it)
                }
            } catch (e: ApiException) {
                // Google sign-in failed; only the message is logged
                e.message?.let {
                    logErrorMessage(it)
                }
            }
        }
    }

    private fun getGoogleAuthCredential(googleSignInAccount: GoogleSignInAccount) {
        val googleTokenId = googleSignInAccount.idToken
        val googleAuthCredential =
            GoogleAuthProvider.getCredential(googleTokenId, null)
        authViewModel?.signInWithGoogle(googleAuthCredential)
    }

}
