/*
 * Keeps attempt ids as one comma-joined string under the "attempts" key in SharedPreferences. On
 * send, it turns them into Attempts entries, passes them to the log use case and wipes the
 * preferences file.
 */
package com.privora.acessobio_android

import android.content.SharedPreferences
import io.unico.logger.domain.entities.Attempts
import io.unico.logger.domain.useCases.SetLogAttemptsUseCase

class AttemptsStorage(
    private val sharedPreferences: SharedPreferences,
    private val setLogAttemptsUseCase: SetLogAttemptsUseCase
) : AttemptsRepository {
    override fun saveAttempt(uuid: String) {
        val editor = sharedPreferences.edit()
        // Example: stored "a," splits to [a, ""]. Adding b gives [a, "", b], and removing the
        // first empty entry leaves [a, b], saved as "a,b,". An empty store splits to [""] and ends
        // as "b,".
        sharedPreferences.getString("attempts", "")?.let { attempts ->
            val list = attempts.split(",").toMutableList()
            list.add(uuid)
            list.remove("")
            val stringBuilder = StringBuilder()
            list.forEach {
                stringBuilder.append(it)
                stringBuilder.append(",")
            }

            editor.putString("attempts", stringBuilder.toString())
            // apply writes to disk in the background, but later reads through this
            // SharedPreferences already see the new string.
            editor.apply()
        }
    }

    override fun sendAndClearAttempts() {
        val listAttempts = mutableListOf<Attempts>()
        sharedPreferences.getString("attempts", "")?.let { attempts ->
            // The trailing comma, or an empty store, leaves an empty entry: it is no attempt.
            attempts.split(",").filter { it.isNotEmpty() }.forEach { attempt ->
                listAttempts.add(Attempts(attempt))
            }
            // The use case is called even when no attempts were stored and the list is empty.
            setLogAttemptsUseCase.execute(listAttempts)
            // clear removes every key in this preferences file, not only "attempts", and commit
            // writes the change before returning.
            sharedPreferences.edit().clear().commit()
        }
    }
}
