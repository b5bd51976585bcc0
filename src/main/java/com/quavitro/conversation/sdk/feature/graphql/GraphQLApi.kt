/*
 * Wraps the SDK's GraphQL backend calls in suspend functions. Each one builds a query or mutation,
 * runs it on one of two Apollo clients and folds the outcome into an ApiResponse of Success,
 * EmptySuccess or Error. The three visitor authentication mutations go through the unauthenticated
 * client, and every other request uses the authenticated client, whose OkHttp stack also adds the
 * token and refresh interceptors. Project id, visitor vuid and push token are read from
 * PreferencesAccessor at call time, and the methods that need them check them before sending
 * anything. Environment and language are mutable state shared by all calls: setEnvironment
 * rebuilds both clients, and setLanguage changes the language sent with conversation and targeting
 * requests.
 */
package com.quavitro.conversation.sdk.feature.graphql

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.network.okHttpClient
import com.quavitro.conversation.sdk.AuthenticateAnonymousVisitorMutation
import com.quavitro.conversation.sdk.AuthenticateSecuredVisitorMutation
import com.quavitro.conversation.sdk.AuthenticateSimpleVisitorMutation
import com.quavitro.conversation.sdk.CreateConversationMutation
import com.quavitro.conversation.sdk.DisablePushTokenMutation
import com.quavitro.conversation.sdk.EnablePushTokenMutation
import com.quavitro.conversation.sdk.Environment
import com.quavitro.conversation.sdk.GetChatboxTemplateQuery
import com.quavitro.conversation.sdk.GetGDPRConsentQuery
import com.quavitro.conversation.sdk.GetProjectSettingsQuery
import com.quavitro.conversation.sdk.GetUploadUrlsQuery
import com.quavitro.conversation.sdk.GetVideoConversationCredentialsMutation
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.OngoingConversationQuery
import com.quavitro.conversation.sdk.RegisterConcludedTransactionMutation
import com.quavitro.conversation.sdk.RegisterPushTokenMutation
import com.quavitro.conversation.sdk.SendGDRPConsentMutation
import com.quavitro.conversation.sdk.SendVisitorCustomDataMutation
import com.quavitro.conversation.sdk.TriggerTargetingRuleMutation
import com.quavitro.conversation.sdk.VisitorMessagesFromTargetingRuleQuery
import com.quavitro.conversation.sdk.VisitorMessagesQuery
import com.quavitro.conversation.sdk.feature.authentication.AuthenticationOption
import com.quavitro.conversation.sdk.feature.authentication.JWT
import com.quavitro.conversation.sdk.feature.chatbox.attachment.AttachmentUrls
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import com.quavitro.conversation.sdk.feature.conversation.OngoingConversation
import com.quavitro.conversation.sdk.feature.conversation.PaginatedPastConversation
import com.quavitro.conversation.sdk.feature.conversation.toPaginatedConversation
import com.quavitro.conversation.sdk.feature.graphql.adapter.ApolloDateAdapter
import com.quavitro.conversation.sdk.feature.graphql.adapter.ApolloURLAdapter
import com.quavitro.conversation.sdk.feature.graphql.adapter.ApolloUUIDAdapter
import com.quavitro.conversation.sdk.feature.graphql.interceptor.AddPreviewInterceptor
import com.quavitro.conversation.sdk.feature.graphql.interceptor.AddTokenInterceptor
import com.quavitro.conversation.sdk.feature.graphql.interceptor.AddVersionInterceptor
import com.quavitro.conversation.sdk.feature.graphql.interceptor.RefreshTokenInterceptor
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.feature.targeting.LanguageOption
import com.quavitro.conversation.sdk.feature.targeting.TargetingRule
import com.quavitro.conversation.sdk.feature.transaction.Transaction
import com.quavitro.conversation.sdk.feature.video.VideoCredentials
import com.quavitro.conversation.sdk.feature.visitor.CustomData
import com.quavitro.conversation.sdk.type.DateTime
import com.quavitro.conversation.sdk.type.Language
import com.quavitro.conversation.sdk.type.SDKTransactionInput
import com.quavitro.conversation.sdk.type.URL
import com.quavitro.conversation.sdk.type.UUID
import com.quavitro.conversation.ui.models.MessageAttachment
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal class GraphQLApi(env: Environment) {

    /**
     * createApolloClient reads this field for the server URL, so it is declared above the two
     * client fields. Kotlin runs property initializers in declaration order, and moving it below
     * them would build the clients before it is assigned.
     */
    private var environment: Environment = env

    /**
     * setEnvironment replaces this client rather than changing it. Every request except the three
     * visitor authentication mutations goes through it.
     */
    private var authenticatedClient = createApolloClient(true)

    /**
     * This client has no token interceptors, so it can request a visitor token before the SDK
     * holds one.
     */
    private var unauthenticatedClient = createApolloClient(false)

    /**
     * This value is sent with conversation creation, targeting rule message queries and targeting
     * rule triggers. It starts from the device locale and is changed only by setLanguage.
     */
    private var language: Language = deviceLanguage()

    /**
     * `valueOf` needs an enum constant named exactly like the lowercased default-locale language
     * code, e.g. "fr" for a French device; any code with no matching constant falls back to
     * `Language.UNKNOWN__`.
     */
    private fun deviceLanguage() =
        runCatching { Language.valueOf(Locale.getDefault().language.lowercase(Locale.getDefault())) }
            .getOrDefault(Language.UNKNOWN__)

    /**
     * Reads the upload permission from the first chatbox template of the stored project. A missing
     * project id, a GraphQL error, or an empty or incomplete template list all end in
     * ApiResponse.Error. Because any Exception is caught here, the fallback value is left to the
     * caller.
     */
    suspend fun isFileUploadEnabled(): ApiResponse<Boolean> {
        return try {
            logWithException(this, Logger.Level.INFO, "Retrieving project chatbox templates.", null)
            val projectId = PreferencesAccessor.getItem(PreferenceItem.PROJECT_ID, -1)
            // -1 is the default passed to getItem, so getting it back means no project id was
            // saved.
            if (projectId == -1) {
                throw QuaviTroSDK.InvalidProjectIdException()
            }
            val queryResponse = authenticatedClient.query(GetChatboxTemplateQuery(projectId)).execute()
            // Only the first GraphQL error is raised, with its message carried over into the
            // ApolloException.
            val error = queryResponse.errors?.first()
            error?.let {
                throw ApolloException(it.message)
            }
            logWithException(this, Logger.Level.INFO, "Project chatbox templates retrieved.", null)
            // A null at any link, including an empty template list, where firstOrNull yields null,
            // leaves isSupported null and leads to the throw below.
            val isSupported = queryResponse.data?.chatboxTemplates?.firstOrNull()?.templateAttributes?.isUserAllowedToUploadImagesAndPDF
            when {
                isSupported != null -> ApiResponse.Success(isSupported)
                else -> throw ApolloException("Chatbox templates list invalid or empty")
            }
        } catch (exception: Exception) {
            // A missing project id is logged as a warning without an exception attached, while
            // both other branches log the exception itself. All three branches still return Error.
            when (exception) {
                is QuaviTroSDK.InvalidProjectIdException -> logWithException(this, Logger.Level.WARNING, "No projectId is defined. File upload falls back to enabled.", null)
                is ApolloException                      -> logWithException(this, Logger.Level.ERROR, "API error retrieving chatbox templates", exception)
                else                                    -> logWithException(this, Logger.Level.ERROR, "Unknown error while retrieving chatbox templates", exception)
            }
            ApiResponse.Error(exception)
        }
    }

    /**
     * Follows the same flow as isFileUploadEnabled, but reads the satisfaction survey flag from
     * the project settings instead of the chatbox templates.
     */
    suspend fun isSatisfactionEnabled(): ApiResponse<Boolean> {
        return try {
            logWithException(this, Logger.Level.INFO, "Retrieving project settings.", null)
            val projectId = PreferencesAccessor.getItem(PreferenceItem.PROJECT_ID, -1)
            if (projectId == -1) {
                throw QuaviTroSDK.InvalidProjectIdException()
            }
            val queryResponse = authenticatedClient.query(GetProjectSettingsQuery(projectId)).execute()
            val error = queryResponse.errors?.first()
            error?.let {
                throw ApolloException(it.message)
            }
            logWithException(this, Logger.Level.INFO, "Project settings retrieved.", null)
            // A null flag is treated as a failure, so Success here always carries a value the
            // server actually returned.
            val isEnabled = queryResponse.data?.project?.settings?.isSatisfactionSurveyEnabled
            when {
                isEnabled != null -> ApiResponse.Success(isEnabled)
                else              -> throw ApolloException("Invalid satisfaction flag")
            }
        } catch (exception: Exception) {
            when (exception) {
                is QuaviTroSDK.InvalidProjectIdException -> logWithException(this, Logger.Level.WARNING, "No projectId is defined. Satisfaction falls back to disabled.", null)
                is ApolloException                      -> logWithException(this, Logger.Level.ERROR, "API error retrieving project settings", exception)
                else                                    -> logWithException(this, Logger.Level.ERROR, "Unknown error while retrieving project settings", exception)
            }
            ApiResponse.Error(exception)
        }
    }

    /**
     * The stored token defaults to an empty string, which checkNotBlank rejects with an
     * ApolloException, so a missing token returns Error without any request. mode is passed as
     * Optional.Absent, which leaves that variable out of the mutation.
     */
    suspend fun registerPushToken(): ApiResponse<Unit> =
        try {
            val pushToken =
                PreferencesAccessor.getItem(PreferenceItem.PUSH_TOKEN, "").apply {
                    // apply runs the check and yields the same string, so pushToken is the stored
                    // value itself.
                    checkNotBlank(this, "pushToken")
                }
            val queryResponse =
                authenticatedClient
                    .mutation(
                        RegisterPushTokenMutation(
                            pushToken = pushToken,
                            mode = Optional.Absent
                        )
                    )
                    .execute()
            queryResponse.errors
                ?.first()
                ?.let { throw ApolloException(it.message) }
            logWithException(this, Logger.Level.VERBOSE, "Register push token succeeded.", null)
            ApiResponse.EmptySuccess
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error registering the push token", exception)
            ApiResponse.Error(exception)
        }

    /**
     * Uses the same token check and error handling as registerPushToken; the three push token
     * methods differ only in the mutation they send.
     */
    suspend fun enablePushToken(): ApiResponse<Unit> =
        try {
            val pushToken =
                PreferencesAccessor.getItem(PreferenceItem.PUSH_TOKEN, "").apply {
                    checkNotBlank(this, "pushToken")
                }
            val queryResponse =
                authenticatedClient
                    .mutation(
                        EnablePushTokenMutation(
                            pushToken = pushToken
                        )
                    )
                    .execute()
            queryResponse.errors
                ?.first()
                ?.let { throw ApolloException(it.message) }
            logWithException(this, Logger.Level.VERBOSE, "Enable push notification succeeded.", null)
            ApiResponse.EmptySuccess
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error enabling the push notifications", exception)
            ApiResponse.Error(exception)
        }

    suspend fun disablePushToken(): ApiResponse<Unit> =
        try {
            val pushToken =
                PreferencesAccessor.getItem(PreferenceItem.PUSH_TOKEN, "").apply {
                    checkNotBlank(this, "pushToken")
                }
            val queryResponse =
                authenticatedClient
                    .mutation(
                        DisablePushTokenMutation(
                            pushToken = pushToken
                        )
                    )
                    .execute()
            queryResponse.errors
                ?.first()
                ?.let { throw ApolloException(it.message) }
            logWithException(this, Logger.Level.VERBOSE, "Disable push notification succeeded.", null)
            ApiResponse.EmptySuccess
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error disabling the push notifications", exception)
            ApiResponse.Error(exception)
        }

    /**
     * Finding no ongoing conversation in the response is a valid outcome and returns
     * Success(null). A GraphQL error, by contrast, returns Error.
     */
    suspend fun getOngoingConversation(): ApiResponse<OngoingConversation?> =
        try {
            logWithException(this, Logger.Level.INFO, "Retrieving ongoing conversation.", null)
            val queryResponse = authenticatedClient.query(OngoingConversationQuery()).execute()
            queryResponse.errors
                ?.first()
                ?.run { throw ApolloException(message) }
            logWithException(this, Logger.Level.INFO, "Retrieve ongoing conversation succeeded.", null)
            queryResponse.data
                ?.conversationsVisitorMessages
                ?.ongoingConversation
                ?.let {
                    ApiResponse.Success(
                        OngoingConversation(
                            conversationChannel = ConversationChannel.valueOf(it.channel.uppercase(Locale.ROOT)),
                            conversationId = it.id.toString()
                        )
                    )
                } ?: ApiResponse.Success(null)
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error retrieving the ongoing conversation id", exception)
            ApiResponse.Error(exception)
        }

    /**
     * Builds a new visitor token from saved state: project id, visitor vuid and the authentication
     * option restored from preferences. The project id check comes first and returns
     * InvalidProjectIdException without logging, and a missing option returns GraphQLApiException.
     * A blank vuid is passed on and later omitted from the mutation.
     */
    suspend fun getRefreshedToken(): ApiResponse<JWT> {
        val projectId = PreferencesAccessor.getItem(PreferenceItem.PROJECT_ID, -1)
        val vuid = PreferencesAccessor.getItem(PreferenceItem.VISITOR_VUID, "")
        if (projectId == -1) {
            return ApiResponse.Error(QuaviTroSDK.InvalidProjectIdException())
        }
        val authOption = AuthenticationOption.restoreFromPreferences()
        if (authOption != null) {
            logWithException(this, Logger.Level.VERBOSE, "Asking for new token", null)
            return authenticateVisitor(projectId, authOption, vuid)
        } else {
            val error = "Invalid auth option type"
            logWithException(this, Logger.Level.ERROR, error, null)
            return ApiResponse.Error(QuaviTroSDK.GraphQLApiException(error))
        }
    }

    /**
     * The Apollo clients keep the server URL they were built with, so both are rebuilt here. The
     * field must be assigned first because createApolloClient reads environment, not the
     * parameter.
     */
    fun setEnvironment(value: Environment) {
        environment = value
        logWithException(this, Logger.Level.VERBOSE, "Resetting graphQL endpoint", null)
        authenticatedClient = createApolloClient(true)
        unauthenticatedClient = createApolloClient(false)
    }

    // Only the authenticated client carries the visitor token and refreshes it
    private fun createApolloClient(authenticated: Boolean): ApolloClient =
        ApolloClient.Builder()
            .serverUrl(environment.graphqlUrl)
            .okHttpClient(
                OkHttpClient.Builder()
                    .addInterceptor(AddPreviewInterceptor())
                    .addInterceptor(AddVersionInterceptor())
                    .apply {
                        // OkHttp runs application interceptors in the order they are added, so the
                        // token interceptor runs before the refresh interceptor, and both run
                        // after the preview and version interceptors.
                        if (authenticated) {
                            addInterceptor(AddTokenInterceptor())
                            addInterceptor(RefreshTokenInterceptor())
                        }
                    }
                    .addInterceptor(
                        HttpLoggingInterceptor()
                            .apply { level = HttpLoggingInterceptor.Level.NONE }
                    )
                    .build()
            )
            .addCustomScalarAdapter(DateTime.type, ApolloDateAdapter())
            .addCustomScalarAdapter(URL.type, ApolloURLAdapter())
            .addCustomScalarAdapter(UUID.type, ApolloUUIDAdapter())
            .build()

    /**
     * Throws ApolloException rather than IllegalArgumentException, so the ApolloException catch
     * blocks in the callers turn a null or blank value into ApiResponse.Error. The label appears
     * in the message, for example "Empty parameter pushToken".
     */
    private fun checkNotBlank(
        value: String?,
        label: String
    ) {
        if (value.isNullOrBlank()) {
            throw ApolloException("Empty parameter $label")
        }
    }

    /**
     * Default re-reads the device locale at call time, so a locale change since construction is
     * picked up, while Custom takes the caller's value as is.
     */
    fun setLanguage(languageOption: LanguageOption) {
        language =
            when (languageOption) {
                is LanguageOption.Custom  -> languageOption.value
                is LanguageOption.Default -> deviceLanguage()
            }
    }

    /**
     * Picks the token mutation that matches the option type and wraps the returned access token in
     * a JWT. GraphQL errors in the response are not inspected: a missing token path gives null,
     * which becomes InvalidJwtException. Thrown exceptions, including a failure reported by the
     * JWE provider or a blank userId, are caught as any Exception and returned as Error.
     */
    suspend fun authenticateVisitor(
        projectId: Int,
        authOption: AuthenticationOption,
        vuid: String
    ): ApiResponse<JWT> =
        try {
            val token =
                when (authOption) {
                    is AuthenticationOption.Anonymous ->
                        getAnonymousToken(projectId, vuid)

                    is AuthenticationOption.Simple    ->
                        getSimpleToken(projectId, authOption.userId, vuid)

                    is AuthenticationOption.Secured   ->
                        getSecuredToken(projectId, authOption.jweProvider, vuid)
                }
            // A null or blank token is returned as InvalidJwtException without being logged,
            // unlike the exceptions caught below.
            if (token.isNullOrBlank()) {
                ApiResponse.Error(QuaviTroSDK.InvalidJwtException())
            } else {
                ApiResponse.Success(JWT(token))
            }
        } catch (exception: Exception) {
            logWithException(this, Logger.Level.ERROR, "API error requesting the visitor token", exception)
            ApiResponse.Error(exception)
        }

    /**
     * The vuid is sent only when it is non-blank. A blank one becomes Optional.Absent, so the
     * variable is left out of the mutation instead of being sent as an empty string.
     */
    private suspend fun getAnonymousToken(
        projectId: Int,
        vuid: String
    ): String? {
        val response =
            unauthenticatedClient
                .mutation(
                    AuthenticateAnonymousVisitorMutation(
                        projectId = projectId,
                        vuid = if (vuid.isBlank()) Optional.Absent else Optional.Present(vuid)
                    )
                )
                .execute()
        return response.data?.visitorAuthenticateAnonymously?.visitorSessionToken?.accessToken
    }

    /**
     * A blank userId is rejected before any request; authenticateVisitor catches the resulting
     * ApolloException.
     */
    private suspend fun getSimpleToken(
        projectId: Int,
        userId: String,
        vuid: String
    ): String? {
        checkNotBlank(userId, "userId")
        val response =
            unauthenticatedClient
                .mutation(
                    AuthenticateSimpleVisitorMutation(
                        projectId = projectId,
                        userId = userId,
                        vuid = if (vuid.isBlank()) Optional.Absent else Optional.Present(vuid)
                    )
                )
                .execute()
        // The three token helpers read the access token from differently named response fields but
        // share the same shape beneath visitorSessionToken.
        return response.data?.visitorAuthenticateFromCustomerUserId?.visitorSessionToken?.accessToken
    }

    private suspend fun getSecuredToken(
        projectId: Int,
        jweProvider: AuthenticationOption.JWEProvider,
        vuid: String
    ): String? {
        // Suspends until the host app hands back the JWE
        val jwe =
            suspendCoroutine<String> { continuation ->
                jweProvider.onJWERequested(
                    object : AuthenticationOption.JWECallback {
                        // The provider must call exactly one of these callbacks, and only once. A
                        // second resume on the same continuation throws IllegalStateException, and
                        // no call at all leaves the coroutine suspended.
                        override fun onJWERetrieved(jwe: String) {
                            continuation.resume(jwe)
                        }

                        override fun onJWEFailure(error: Exception) {
                            // The provider's exception is rethrown from suspendCoroutine, which
                            // skips the mutation, and authenticateVisitor turns it into Error.
                            continuation.resumeWithException(error)
                        }
                    }
                )
            }
        val response =
            unauthenticatedClient
                .mutation(
                    AuthenticateSecuredVisitorMutation(
                        projectId = projectId,
                        jwe = jwe,
                        vuid = if (vuid.isBlank()) Optional.Absent else Optional.Present(vuid)
                    )
                )
                .execute()
        return response.data?.visitorAuthenticateFromCredentials?.visitorSessionToken?.accessToken
    }

    /**
     * Creates or retrieves the conversation for a targeting rule on the given channel in the
     * current language and returns its id as a string. targetingRuleId must be a UUID string. A
     * blank one is rejected by checkNotBlank, and a malformed one makes UUID.fromString throw
     * IllegalArgumentException, which is outside the ApolloException catch and so reaches the
     * caller.
     */
    suspend fun createConversation(
        targetingRuleId: String,
        channel: ConversationChannel
    ): ApiResponse<String> {
        return try {
            logWithException(this, Logger.Level.INFO, "Creating remote conversation", null)
            checkNotBlank(targetingRuleId, "Targeting Rule UUID")
            val queryResponse =
                authenticatedClient
                    .mutation(
                        CreateConversationMutation(
                            targetingRuleId = java.util.UUID.fromString(targetingRuleId),
                            channel = channel.toApiChannel(),
                            language = language
                        )
                    )
                    .execute()
            queryResponse.errors
                ?.first()
                ?.let { throw ApolloException(it.message) }
            logWithException(this, Logger.Level.INFO, "Conversation created/retrieved", null)
            // A response with no GraphQL error but no conversation id is still treated as a
            // failure.
            queryResponse.data
                ?.conversationCreate
                ?.conversation
                ?.id
                ?.run { ApiResponse.Success(toString()) }
                ?: throw ApolloException("Empty conversation id")
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error creating the chat conversation", exception)
            ApiResponse.Error(exception)
        }
    }

    /**
     * conversationId is checked for blank but not sent, since the mutation takes no arguments. The
     * returned video token is combined with conversationId and extraToken into VideoCredentials.
     * GraphQL errors are not raised separately, so any response without a token ends as "Empty
     * video token".
     */
    suspend fun getVideoConversationCredentials(
        conversationId: String,
        extraToken: String
    ): ApiResponse<VideoCredentials> {
        return try {
            logWithException(this, Logger.Level.INFO, "Creating remote video conversation", null)
            checkNotBlank(conversationId, "Conversation id")
            val queryResponse =
                authenticatedClient
                    .mutation(GetVideoConversationCredentialsMutation())
                    .execute()
            queryResponse.data
                ?.visitorVideoToken
                ?.visitorVideoToken
                ?.let { ApiResponse.Success(VideoCredentials(it, conversationId, extraToken)) }
                ?: throw ApolloException("Empty video token")
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error fetching the video conversation credentials", exception)
            ApiResponse.Error(exception)
        }
    }

    suspend fun retrieveVisitorMessages(
        targetingRuleId: String?,
        after: String?
    ): ApiResponse<Map<String, PaginatedPastConversation?>> {
        // Every page request asks for 40 items, whichever of the two queries is used.
        val pageCount = 40
        // With a targeting rule id, the result map carries VISITOR_CONVERSATION and
        // PROACTIVE_CONVERSATION; without one, it carries only VISITOR_CONVERSATION.
        return if (targetingRuleId != null) {
            // The parsing runs outside any try, so a malformed id throws IllegalArgumentException
            // to the caller instead of returning Error.
            val uuidRuleId = java.util.UUID.fromString(targetingRuleId)
            // presentIfNotNull turns a null cursor into Optional.Absent, so the after variable is
            // left out of the query.
            fetchTargetingRuleMessages(uuidRuleId, pageCount, Optional.presentIfNotNull(after))
        } else {
            fetchVisitorMessages(pageCount, Optional.presentIfNotNull(after))
        }
    }

    private suspend fun fetchTargetingRuleMessages(
        ruleId: java.util.UUID,
        pageCount: Int,
        after: Optional<String>
    ): ApiResponse<Map<String, PaginatedPastConversation?>> =
        try {
            logWithException(this, Logger.Level.INFO, "Retrieving visitor messages from targeting rule.", null)
            val queryResponse =
                authenticatedClient
                    .query(
                        VisitorMessagesFromTargetingRuleQuery(
                            targetingRuleId = ruleId,
                            pageCount = pageCount,
                            after = after,
                            language = language
                        )
                    )
                    .execute()
            // Success is logged only when data is present. A response without data still returns
            // Success, with null map values, and GraphQL errors are not checked in this method.
            queryResponse.data?.let { logWithException(this, Logger.Level.INFO, "Retrieve visitor messages succeeded.", null) }
            val visitorConversation =
                queryResponse
                    .data
                    ?.conversationsVisitorMessages
                    ?.messages
                    ?.visitorMessages
                    ?.toPaginatedConversation()
            val proactiveConversation =
                queryResponse
                    .data
                    ?.conversationsVisitorMessages
                    ?.proactiveBotMessages
                    ?.visitorMessages
                    ?.toPaginatedConversation()
            // Both keys are always present, and a value is null when its message list is missing
            // from the response.
            mapOf(
                "VISITOR_CONVERSATION" to visitorConversation,
                "PROACTIVE_CONVERSATION" to proactiveConversation
            ).run { ApiResponse.Success(this) }
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error retrieving visitor messages from targeting rule", exception)
            ApiResponse.Error(exception)
        }

    /**
     * Same flow as fetchTargetingRuleMessages but without a rule id or language, and the map holds
     * only the visitor conversation key.
     */
    private suspend fun fetchVisitorMessages(
        pageCount: Int,
        after: Optional<String>
    ): ApiResponse<Map<String, PaginatedPastConversation?>> =
        try {
            logWithException(this, Logger.Level.INFO, "Retrieving visitor messages.", null)
            val queryResponse =
                authenticatedClient
                    .query(
                        VisitorMessagesQuery(
                            pageCount = pageCount,
                            after = after
                        )
                    )
                    .execute()
            queryResponse.data?.let { logWithException(this, Logger.Level.INFO, "Retrieve visitor messages succeeded.", null) }
            val visitorConversation =
                queryResponse
                    .data
                    ?.conversationsVisitorMessages
                    ?.messages
                    ?.visitorMessages
                    ?.toPaginatedConversation()
            mapOf("VISITOR_CONVERSATION" to visitorConversation).run { ApiResponse.Success(this) }
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error retrieving visitor messages", exception)
            ApiResponse.Error(exception)
        }

    /**
     * Sends the consent flag and returns EmptySuccess unless the response carries a GraphQL error.
     */
    suspend fun sendGDPRConsent(consent: Boolean): ApiResponse<Unit> {
        return try {
            logWithException(this, Logger.Level.INFO, "Sending GDPR consent.", null)
            val sendGDPRConsentResponse = authenticatedClient.mutation(SendGDRPConsentMutation(consent = consent)).execute()
            val error = sendGDPRConsentResponse.errors?.first()
            error?.let {
                throw ApolloException(it.message)
            }
            logWithException(this, Logger.Level.INFO, "GDPR consent sent.", null)
            ApiResponse.EmptySuccess
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error sending visitor GDPR consent", exception)
            ApiResponse.Error(exception)
        }
    }

    /**
     * A missing consent value is an error, so Success(false) always means the server returned
     * false rather than nothing.
     */
    suspend fun getGDPRConsent(): ApiResponse<Boolean> {
        return try {
            logWithException(this, Logger.Level.INFO, "Retrieving GDPR consent.", null)
            val sendGDPRConsentResponse = authenticatedClient.query(GetGDPRConsentQuery()).execute()
            val error = sendGDPRConsentResponse.errors?.first()
            error?.let {
                throw ApolloException(it.message)
            }
            sendGDPRConsentResponse
                .data
                ?.sdkVisitorConsent
                ?.consent
                ?.let {
                    logWithException(this, Logger.Level.INFO, "Retrieve consent succeeded.", null)
                    ApiResponse.Success(it)
                } ?: throw ApolloException("Invalid consent")
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error retrieving visitor GDPR consent", exception)
            ApiResponse.Error(exception)
        }
    }

    /**
     * Requests a read and write URL pair for the attachment's MIME type. Image and File supply
     * their mimeType, and any other MessageAttachment subtype sends an empty content type.
     */
    suspend fun getAttachmentUrls(message: MessageAttachment): ApiResponse<AttachmentUrls> {
        return try {
            logWithException(this, Logger.Level.INFO, "Retrieving attachment url.", null)
            val mimetype = when (message) {
                is MessageAttachment.Image -> message.mimeType
                is MessageAttachment.File -> message.mimeType
                else -> ""
            }
            val attachmentsResponse = authenticatedClient
                .query(GetUploadUrlsQuery(contentType = mimetype))
                .execute()
            attachmentsResponse.errors
                ?.first()
                ?.let { throw ApolloException(it.message) }
            // Both URLs come from the same sdkUploadUrls object, and a null object is reported as
            // "Invalid attachment urls".
            attachmentsResponse
                .data
                ?.sdkUploadUrls
                ?.let {
                    logWithException(this, Logger.Level.INFO, "Retrieve attachment url succeeded.", null)
                    ApiResponse.Success(
                        AttachmentUrls(
                            readUrl = it.readUrl,
                            writeUrl = it.writeUrl
                        )
                    )
                } ?: throw ApolloException("Invalid attachment urls")
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error retrieving the attachment URL", exception)
            ApiResponse.Error(exception)
        }
    }

    /**
     * Copies the transaction's id, date, amount and currency one-to-one into SDKTransactionInput,
     * with the id sent as the external transaction id.
     */
    suspend fun registerTransaction(transaction: Transaction): ApiResponse<Unit> {
        return try {
            logWithException(this, Logger.Level.INFO, "Registering transaction.", null)
            val queryResponse = authenticatedClient
                .mutation(
                    RegisterConcludedTransactionMutation(
                        input = SDKTransactionInput(
                            externalTransactionId = transaction.id,
                            visitorDate = transaction.date,
                            amount = transaction.amount,
                            currency = transaction.currency,
                        )
                    )
                )
                .execute()
            queryResponse.errors
                ?.first()
                ?.let { throw ApolloException(it.message) }
            logWithException(this, Logger.Level.INFO, "Transaction registered.", null)
            ApiResponse.EmptySuccess
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error registering the transaction", exception)
            ApiResponse.Error(exception)
        }
    }

    /**
     * The blank check runs on rule.id, while the mutation sends rule.uuid as the rule id and the
     * uuid parameter as the screen identifier. The channel comes from the rule, and the language
     * comes from the shared field.
     */
    suspend fun triggerTargetingRule(uuid: java.util.UUID, rule: TargetingRule): ApiResponse<Boolean> {
        return try {
            logWithException(this, Logger.Level.INFO, "Triggering targeting rule", null)
            checkNotBlank(rule.id, "Targeting Rule UUID")
            val queryResponse =
                authenticatedClient
                    .mutation(
                        TriggerTargetingRuleMutation(
                            targetingRuleId = rule.uuid,
                            screenIdentifier = uuid,
                            language = language,
                            channel = rule.conversationChannel.toApiChannel()
                        )
                    )
                    .execute()
            queryResponse.errors
                ?.first()
                ?.let { throw ApolloException(it.message) }
            logWithException(this, Logger.Level.INFO, "Targeting rule trigger succeeded.", null)

            val ongoingConversationId = queryResponse.data?.targetingRuleTrigger?.targetingRule?.id
            // The result is true when the response carries a targeting rule id and false when any
            // link in that path is null.
            val isConversationCreated = ongoingConversationId != null
            ApiResponse.Success(isConversationCreated)
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error triggering the targeting rule", exception)
            ApiResponse.Error(exception)
        }
    }

    /**
     * The steps run in order and stop at the first failure: vuid check, project id check, a
     * separate ongoing conversation request, item conversion, then the mutation. Every one of
     * these failures is raised as ApolloException and returned as Error.
     */
    suspend fun sendVisitorCustomData(customData: List<CustomData>): ApiResponse<Unit> {
        return try {
            logMessage(this, Logger.Level.INFO, "Sending ${customData.size} visitor custom data")
            val vuid =
                PreferencesAccessor.getItem(PreferenceItem.VISITOR_VUID, "").apply {
                    checkNotBlank(this, "visitorId")
                }
            // Unlike the other project id checks, this one raises ApolloException rather than
            // InvalidProjectIdException, so it lands in this method's catch.
            val projectId = PreferencesAccessor.getItem(PreferenceItem.PROJECT_ID, -1).also {
                if (it == -1) {
                    throw ApolloException("Invalid project id $it")
                }
            }
            // Custom data can only be attached to an ongoing conversation
            val conversationId = when (val result = getOngoingConversation()) {
                is ApiResponse.Success -> result.value?.conversationId
                else -> null
            }?.takeIf { it.isNotBlank() } ?: throw ApolloException("No conversation found")

            // An item whose toInput returns null is dropped. With three items of which one yields
            // null, two are sent; if all three yield null, the list is empty and the call fails
            // before the mutation. Any Error or null from the conversation lookup above has
            // already become "No conversation found".
            val convertedData = customData.mapNotNull { it.toInput() }
            if (convertedData.isEmpty()) throw ApolloException("Custom Data list is empty")

            val queryResponse = authenticatedClient.mutation(
                SendVisitorCustomDataMutation(
                    vuid,
                    projectId,
                    java.util.UUID.fromString(conversationId),
                    convertedData
                )
            ).execute()
            // As elsewhere, only the first GraphQL error is raised, and a response without errors
            // counts as success whatever its data holds.
            queryResponse.errors?.first()?.let { throw ApolloException(it.message) }
            logMessage(this, Logger.Level.INFO, "Visitor custom data sent")
            ApiResponse.EmptySuccess
        } catch (exception: ApolloException) {
            logWithException(this, Logger.Level.ERROR, "API error sending visitor custom data", exception)
            ApiResponse.Error(exception)
        }
    }
}
