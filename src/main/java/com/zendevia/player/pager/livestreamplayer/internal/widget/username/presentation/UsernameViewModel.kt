package com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The viewer's chat name, and the dialog that changes it: a name is saved unless blank. */
internal class UsernameViewModel(private val repository: UsernameRepository) : ViewModel() {
    val username: StateFlow<String> = repository.username.stateIn(viewModelScope, SharingStarted.Eagerly, "")

    fun canSave(name: String) = name.isNotBlank() && name.trim() != username.value

    fun save(name: String) {
        if (canSave(name)) repository.setUsername(name.trim())
    }
}
