/*
 * Runs a printer admin-login flow, choosing the password to try from a stored value, the printer
 * serial number or a random-password prompt, and reporting every outcome through LoginListener.
 * Stored passwords are read and written in viewModelScope coroutines through SecurePassFactory.
 * The result of each attempt comes back through updateAdminLoginProcess, which sets the
 * ProcessValue and forwards it to onSuccess or onFailure. mLoginCount is shared across calls: it
 * goes up on a -3100 rejection or when the random path starts, and goes back to zero on success or
 * on any other code, which decides whether retryAdminLogin reports Retry or New.
 */
package com.epson.PFinder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.epson.PFinder.utils.SecurePassFactory
import kotlinx.coroutines.launch

/**
 * mFunction decides where the random-password flag is read; only ECConfig consults
 * ECTaskDataModel.
 */
class LoginManager(private val mFunction: Function) : ViewModel() {

    enum class Action {
        Register, Delete
    }

    enum class Function {
        ECConfig
    }

    interface LoginListener {
        fun onTryLogin(password: String, process: ProcessValue)
        fun onSuccess(process: ProcessValue)
        fun onFailure(process: ProcessValue)
    }

    private class PasswordTypeAPICallException :
        Exception()

    /**
     * Handed to the listener on every callback; result and status stay null until they are set.
     */
    class ProcessValue(val request: Request) {
        var result: Result? = null
        var status: Status? = null
        var action: Action? = null
    }

    enum class Request {
        DoAdminLogin, TrySerialLogin, TryRandomLogin
    }

    enum class Result {
        Success, Failure, Retry, New
    }

    enum class Status {
        None, ErrorCommunication
    }

    /**
     * Set to null in onCleared so that no callbacks reach the listener after the ViewModel is
     * cleared.
     */
    private var mListener: LoginListener? = null
    fun setListener(listener: LoginListener) {
        mListener = listener
    }

    private val mECTaskDataModel: ECTaskDataModel? = ECTaskDataModel.getInstance()

    /**
     * Counts attempts since the last success or communication error; a value above 1 makes a retry
     * report Result.Retry.
     */
    private var mLoginCount: Int = 0

    /**
     * Outside admin mode the listener gets onSuccess at once, with no password. In admin mode the
     * password stored under the serial number is loaded asynchronously, and a load failure ends
     * the process with ErrorCommunication.
     */
    fun doAdminLogin(action: Action, isAdminMode: Boolean, printerSerialNo: String) {
        if (isAdminMode) {
            loadAdminPassword(printerSerialNo, { password ->
                doAdminLogin(action, printerSerialNo, password)
            }, {
                endAdminLoginProcess(
                    initProcessValue(
                        action, Request.DoAdminLogin, null, Status.ErrorCommunication
                    )
                )
            })
        } else {
            val process =
                ProcessValue(Request.DoAdminLogin)
            process.result = Result.Success
            process.action = action
            mListener?.onSuccess(process)
        }
    }

    fun doAdminLogin(action: Action, printerSerialNo: String, password: String?) {
        val process =
            ProcessValue(Request.DoAdminLogin)
        process.action = action
        // A stored password is tried first; with none, the printer's password type picks the
        // fallback.
        if (password != null) {
            mListener?.onTryLogin(password, process)
        } else {
            try {
                val isRandom = isRandomPassword()
                if (isRandom) {
                    // The count becomes 1, so retryAdminLogin(action, TryRandomLogin, false)
                    // reports Result.New and the listener asks for a password.
                    mLoginCount++
                    retryAdminLogin(action, Request.TryRandomLogin, false)
                } else {
                    // The serial number itself is tried as the password.
                    mListener?.onTryLogin(printerSerialNo, process)
                }
            } catch (e: PasswordTypeAPICallException) {
                endAdminLoginProcess(
                    initProcessValue(
                        action, Request.DoAdminLogin, null, Status.ErrorCommunication
                    )
                )
            }
        }
    }

    fun retryAdminLogin(action: Action) {
        try {
            val isRandom = isRandomPassword()
            if (isRandom) {
                // After a random start (count 1) and one -3100 rejection (count 2), the listener
                // receives Result.Retry.
                retryAdminLogin(action, Request.TryRandomLogin, mLoginCount > 1)
            } else {
                retryAdminLogin(action, Request.TrySerialLogin, mLoginCount > 1)
            }
        } catch (e: PasswordTypeAPICallException) {
            endAdminLoginProcess(
                initProcessValue(
                    action, Request.DoAdminLogin, null, Status.ErrorCommunication
                )
            )
        }
    }

    fun updateAdminLoginProcess(
        result: Int, process: ProcessValue, keyPass: String, password: String
    ) {
        when (result) {
            0 -> {
                mLoginCount = 0
                process.result = Result.Success
                process.status = Status.None
                // The password that worked is saved under keyPass for the next doAdminLogin.
                saveAdminPassword(keyPass, password)
            }

            // login rejected; the attempt is counted
            -3100 -> {
                mLoginCount++
                process.result = Result.Failure
                process.status = Status.None
            }

            else -> {
                // Any code other than 0 or -3100 counts as a communication error and resets the
                // counter.
                mLoginCount = 0
                process.result = null
                process.status = Status.ErrorCommunication
            }
        }
        endAdminLoginProcess(process)
    }

    private fun endAdminLoginProcess(process: ProcessValue) {
        // Status None gives onSuccess even when result is Failure, Retry or New, so the listener
        // has to read result.
        if (process.status == Status.None) {
            mListener?.onSuccess(process)
        } else {
            mListener?.onFailure(process)
        }
    }

    private fun retryAdminLogin(action: Action, request: Request, isRetry: Boolean) {
        endAdminLoginProcess(
            initProcessValue(
                action, request, if (isRetry) Result.Retry else Result.New, Status.None
            )
        )
    }

    private fun initProcessValue(
        action: Action,
        request: Request,
        result: Result?,
        status: Status
    ): ProcessValue {
        val process =
            ProcessValue(request)
        process.result = result
        process.status = status
        process.action = action
        return process
    }

    @Throws(PasswordTypeAPICallException::class)
    private fun isRandomPassword(): Boolean {
        var ret = false

        // Returns false unless the function is ECConfig and the data model exists.
        if (mFunction == Function.ECConfig) {
            if (mECTaskDataModel != null) {
                ret = mECTaskDataModel.isRandomPassword
            }
        }
        return ret
    }

    fun saveAdminPassword(key: String, password: String, onError: ((Throwable) -> Unit)? = null) {
        // Does not wait for the save to finish; without onError, a failure is dropped.
        viewModelScope.launch {
            try {
                SecurePassFactory.savePassToEncryptedSharedPrefs(key, password)
            } catch (e: Throwable) {
                onError?.invoke(e)
            }
        }
    }

    fun loadAdminPassword(
        key: String,
        onResult: (String?) -> Unit,
        onError: ((Throwable) -> Unit)? = null
    ) {
        viewModelScope.launch {
            try {
                val password = SecurePassFactory.getDecryptedSharedPreferencesVal(key)
                // Runs inside the coroutine; a null result sends doAdminLogin to the serial or
                // random fallback.
                onResult(password)
            } catch (e: Throwable) {
                onError?.invoke(e)
            }
        }
    }

    override fun onCleared() {
        mListener = null
        super.onCleared()
    }
}
