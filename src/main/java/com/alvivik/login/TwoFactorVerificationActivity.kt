/*
 * Shows a screen that collects a six-character verification code and submits it together with the
 * email address and password passed in the launching intent. The Continue button is enabled only
 * when the code has that length. onCreate reads those extras and wires the field's text watcher,
 * the keyboard Done action and the button click to the same validation request. On success the
 * activity returns RESULT_OK to its caller and closes; on failure it stays open and shows an
 * invalid-code message.
 */
package com.alvivik.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.alvivik.R
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ActivityTwoFactorVerificationBinding
import com.alvivik.helpers.Enums.ErrorStatus
import com.alvivik.helpers.Enums.FontAwesomeFontWeight
import com.alvivik.helpers.FontAwesomeDrawableBuilder
import com.alvivik.managers.SnackBarManager
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler

class TwoFactorVerificationActivity : BaseActivity() {


    /**
     * Set once in onCreate, and every other method reads its views through it, so none of them may
     * run before onCreate.
     */
    private lateinit var binding: ActivityTwoFactorVerificationBinding

    private var emailAddress = ""
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTwoFactorVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Both values are kept only so they can be sent again with the code in validate2FACode.
        emailAddress = intent.extras?.get(LoginActivity.EMAIL_ADDRESS).toString()
        password = intent.extras?.get(LoginActivity.PASSWORD).toString()

        binding.lockIcon.setImageDrawable(
            FontAwesomeDrawableBuilder().buildIcon(
            this,
            R.string.fa_lock_keyhole,
                FontAwesomeFontWeight.Light,
                R.color.label
        ))

        binding.validationCodeEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                updateContinueButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Done submits only when the code has six characters, but it consumes the action either
        // way; any other action returns false so the system handles it.
        binding.validationCodeEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (isInputValid()) validate2FACode()
                true
            } else false
        }

        binding.continueButton.setOnClickListener {
            validate2FACode()
        }

    }


    private fun updateContinueButton() {
        binding.continueButton.isEnabled = isInputValid()
        binding.continueButton.alpha = if (isInputValid()) 1.0f else 0.5f
    }

    private fun isInputValid(): Boolean {
        // Counts characters only: 5 gives false, 6 gives true and 7 gives false.
        return binding.validationCodeEditText.text.length == 6
    }

    private fun validate2FACode() {
        showProgressDialog()
        mWebManager.validateTwoFactorAuthenticationCodeForLogin(binding.validationCodeEditText.text.toString(), emailAddress, password, object: ICommonRequestCompletionHandler {
            override fun onSuccess() {
                dismissProgressDialog()
                setResult(RESULT_OK)
                finish()
            }

            // The error status is not inspected, so every failure shows the same message and
            // leaves the entered code in place for editing.
            override fun onFailure(errorStatus: ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showInvalidCode(this@TwoFactorVerificationActivity)
            }

        })
    }

}
