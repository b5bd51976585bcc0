package com.zendevia.player.common.widget.question

import com.zendevia.player.common.widget.question.domain.QuestionState
import com.zendevia.player.common.widget.question.domain.SendQuestionAnswerResult
import kotlinx.coroutines.flow.Flow

/** The questions a video or livestream asks its viewers, and their answers. */
interface QuestionRepository {
    val questionFlow: Flow<QuestionState?>

    suspend fun answer(id: String, answer: String, email: String?): SendQuestionAnswerResult
}

/** What the player tells its widgets: whether they show collapsed (a compact story block, picture-in-picture mode). */
class ComponentSdkStateProvider(val isCollapsedFlow: Flow<Boolean>)

/** The item a widget shows on. */
class ComponentVideoInfoProvider(val feedElementId: String)
