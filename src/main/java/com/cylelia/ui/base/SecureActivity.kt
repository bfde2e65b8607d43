package com.cylelia.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cylelia.model.User
import com.cylelia.ui.activities.LoginActivity
import com.cylelia.viewmodel.AuthViewModel

/**
 * A screen for a signed-in user: it holds that user, and opens login once the user signs out.
 */
open class SecureActivity : AppCompatActivity() {
    var authViewModel: AuthViewModel? = null
    var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authViewModel = ViewModelProvider(this).get(AuthViewModel::class.java)
        // Reading the current value first sets user before the first observer callback arrives.
        user = authViewModel?.getLoggedInUser()?.value
        authViewModel?.getLoggedInUser()?.observe(this, Observer {
            user = it
            // A null user is stored without opening login. Only a known user who is not
            // authenticated triggers it.
            if (it != null && !it.isAuthenticated) LoginActivity.start(this)
        })
    }
}
