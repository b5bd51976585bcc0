/*
 * Every case runs through Apollo in both directions: the request is composed and its name,
 * document header and variables are checked, then a server-shaped answer is parsed and
 * spot-checked by the case's lambda. The raw answer is then walked against the operation's
 * compiled selections, and the parsed data is written back and compared with what was read. So
 * every field in an answer must be selected and must survive the round trip. Case carries the
 * operation, the variables it should write, the inner data JSON and a typed check, and the generic
 * check() keeps the data type D tied to that lambda.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.annotations.ApolloInternal
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.composeJsonRequest
import com.apollographql.apollo3.api.composeJsonResponse
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import com.apollographql.apollo3.api.json.MapJsonWriter
import com.apollographql.apollo3.api.json.readAny
import com.apollographql.apollo3.api.parseJsonResponse
import com.quavitro.conversation.sdk.feature.graphql.adapter.ApolloDateAdapter
import com.quavitro.conversation.sdk.feature.graphql.adapter.ApolloURLAdapter
import com.quavitro.conversation.sdk.feature.graphql.adapter.ApolloUUIDAdapter
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import com.quavitro.conversation.sdk.type.ApplicationMode
import com.quavitro.conversation.sdk.type.Channel
import com.quavitro.conversation.sdk.type.Currency
import com.quavitro.conversation.sdk.type.DateTime
import com.quavitro.conversation.sdk.type.Language
import com.quavitro.conversation.sdk.type.SDKTransactionInput
import com.quavitro.conversation.sdk.type.URL
import com.quavitro.conversation.sdk.type.VisitorConversationCustomDataInput
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date
import java.util.UUID

/**
 * Each operation the SDK sends: its request as Apollo composes it (name, document, variables), and an
 * answer of the server's shape parsed into its data, with the SDK's own scalar adapters.
 */
class GraphQLOperationsTest {
    /**
     * Composing, parsing and writing back all use these adapters, so UUID fields arrive as
     * java.util.UUID and DateTime fields as Date.
     */
    private val adapters = CustomScalarAdapters.Builder()
        .add(DateTime.type, ApolloDateAdapter())
        .add(URL.type, ApolloURLAdapter())
        .add(UUID_TYPE, ApolloUUIDAdapter())
        .build()

    /**
     * variables is the exact expected map, with UUIDs as strings and enums by name; data is the
     * body of the "data" key, without the wrapper.
     */
    private class Case<D : Operation.Data>(
        val operation: Operation<D>,
        val variables: Map<String, Any?>,
        val data: String,
        val check: (D) -> Unit,
    )

    private val rule = UUID.fromString("0b5f6a36-6d0c-4c1e-9a53-0c5d8f0e2a11")
    private val screen = UUID.fromString("7d1c2e44-31a9-4d4b-8c0f-5b2f3a9e6c22")
    /**
     * Has the same text as ID in the companion, so system message ids and conversation ids in the
     * answers compare equal to it.
     */
    private val conversation = UUID.fromString("c3a9e1f0-2b4d-4e6f-8a1b-3c5d7e9f0a33")
    /**
     * An opaque token that is only compared verbatim.
     */
    private val jwt = "eyJhbGciOiJub25lIn0.eyJleHAiOjF9.c2ln"

    /**
     * Expected dates pass through the same adapter as parsed ones; the transaction case also
     * expects the date to compose back to exactly the text given.
     */
    private fun date(text: String): Date = ApolloDateAdapter().let { adapter ->
        adapter.fromJson(BufferedSourceJsonReader(Buffer().writeUtf8("\"$text\"")), adapters)
    }

    /**
     * Optional.Absent leaves a variable out (the first case writes only projectId), while
     * Optional.Present(null) writes an explicit null, as with vuid in the third case.
     */
    private val cases: List<Case<*>> = listOf(
        Case(AuthenticateAnonymousVisitorMutation(projectId = 42, vuid = Optional.Absent), mapOf("projectId" to 42),
            """{"visitorAuthenticateAnonymously":{"visitorSessionToken":{"accessToken":"$jwt"}}}""") {
            assertEquals(jwt, it.visitorAuthenticateAnonymously?.visitorSessionToken?.accessToken)
        },
        Case(AuthenticateSimpleVisitorMutation(42, "user-1", Optional.Present("vuid-1")),
            mapOf("projectId" to 42, "userId" to "user-1", "vuid" to "vuid-1"),
            """{"visitorAuthenticateFromCustomerUserId":{"visitorSessionToken":{"accessToken":"$jwt"}}}""") {
            assertEquals(jwt, it.visitorAuthenticateFromCustomerUserId?.visitorSessionToken?.accessToken)
        },
        Case(AuthenticateSecuredVisitorMutation(42, "jwe-1", Optional.Present(null)),
            mapOf("projectId" to 42, "jwe" to "jwe-1", "vuid" to null),
            """{"visitorAuthenticateFromCredentials":{"visitorSessionToken":{"accessToken":"$jwt"}}}""") {
            assertEquals(jwt, it.visitorAuthenticateFromCredentials?.visitorSessionToken?.accessToken)
        },
        Case(RegisterPushTokenMutation("token-1", mode = Optional.Present(ApplicationMode.PROD)),
            mapOf("pushToken" to "token-1", "platform" to "GOOGLE", "mode" to "PROD"),
            """{"sdkMobilePushTokenRegister":{"appId":"app","externalId":null,"pushToken":"token-1"}}""") {
            // platform GOOGLE is written although it was not passed, and mode is written by its
            // enum name.
            assertEquals("app", it.sdkMobilePushTokenRegister?.appId)
        },
        Case(EnablePushTokenMutation("token-1"), mapOf("pushToken" to "token-1", "platform" to "GOOGLE"),
            """{"sdkMobilePushTokenEnable":{"appId":"app"}}""") { assertEquals("app", it.sdkMobilePushTokenEnable?.appId) },
        Case(DisablePushTokenMutation("token-1"), mapOf("pushToken" to "token-1", "platform" to "GOOGLE"),
            """{"sdkMobilePushTokenDisable":{"appId":"app"}}""") { assertEquals("app", it.sdkMobilePushTokenDisable?.appId) },
        Case(TriggerTargetingRuleMutation(rule, screen, Language.fr, Channel.CHAT),
            mapOf("targetingRuleId" to "$rule", "screenIdentifier" to "$screen", "language" to "fr", "channel" to "CHAT"),
            """{"targetingRuleTrigger":{"targetingRule":{"id":"$rule"}}}""") {
            // UUID arguments are written as strings, while the parsed id comes back as a UUID
            // equal to rule.
            assertEquals(rule, it.targetingRuleTrigger?.targetingRule?.id)
        },
        Case(RegisterConcludedTransactionMutation(SDKTransactionInput("t-1", date("2024-03-01T12:30:00.250Z"), 12.5, Currency.EUR)),
            mapOf("input" to mapOf("externalTransactionId" to "t-1", "visitorDate" to "2024-03-01T12:30:00.250Z", "amount" to 12.5, "currency" to "EUR")),
            """{"sdkTransactionConcludedRegister":{"externalTransactionId":"t-1"}}""") {
            // The transaction input is written as one nested map, with the amount as a double.
            assertEquals("t-1", it.sdkTransactionConcludedRegister?.externalTransactionId)
        },
        Case(SendVisitorCustomDataMutation("vuid-1", 42, conversation, listOf(
            VisitorConversationCustomDataInput("age", intValue = Optional.Present(30)),
            VisitorConversationCustomDataInput("name", stringValue = Optional.Present("Ada")))),
            mapOf("sourceVisitorId" to "vuid-1", "projectId" to 42, "source" to "ONSITE", "conversationId" to "$conversation",
                "customData" to listOf(mapOf("key" to "age", "intValue" to 30), mapOf("key" to "name", "stringValue" to "Ada"))),
            """{"visitorConversationCustomDataSet":{"id":"$rule","conversationId":"$conversation","customData":[
                {"__typename":"VisitorConversationCustomDataEntryInt","key":"age","intValue":30},
                {"__typename":"VisitorConversationCustomDataEntryString","key":"name","stringValue":"Ada"},
                {"__typename":"VisitorConversationCustomDataEntryFloat","key":"score","floatValue":2.5},
                {"__typename":"VisitorConversationCustomDataEntryBoolean","key":"vip","booleanValue":true}]}}""") {
            // The answer holds four entries, two more than were sent, each typed by __typename;
            // only the matching on-type view is non-null.
            val set = it.visitorConversationCustomDataSet!!
            assertEquals(conversation, set.conversationId)
            assertEquals(30, set.customData[0].onVisitorConversationCustomDataEntryInt?.intValue)
            assertEquals("Ada", set.customData[1].onVisitorConversationCustomDataEntryString?.stringValue)
            // The delta overload needs a primitive double, hence the !!.
            assertEquals(2.5, set.customData[2].onVisitorConversationCustomDataEntryFloat!!.floatValue, 0.0)
            assertEquals(true, set.customData[3].onVisitorConversationCustomDataEntryBoolean?.booleanValue)
        },
        Case(GetGDPRConsentQuery(), mapOf(), """{"sdkVisitorConsent":{"consent":true}}""") {
            assertEquals(true, it.sdkVisitorConsent?.consent)
        },
        Case(SendGDRPConsentMutation(false), mapOf("consent" to false), """{"sdkVisitorConsentSet":{"consent":false}}""") {
            assertEquals(false, it.sdkVisitorConsentSet?.consent)
        },
        Case(OngoingConversationQuery(), mapOf(),
            """{"conversationsVisitorMessages":{"ongoingConversation":{"__typename":"Conversation","id":"$conversation","channel":"VIDEO"}}}""") {
            assertEquals(conversation, it.conversationsVisitorMessages?.ongoingConversation?.id)
            assertEquals("VIDEO", it.conversationsVisitorMessages?.ongoingConversation?.channel)
        },
        Case(CreateConversationMutation(rule, Channel.VIDEO, Language.en),
            mapOf("targetingRuleId" to "$rule", "channel" to "VIDEO", "language" to "en"),
            """{"conversationCreate":{"conversation":{"id":"$conversation"}}}""") {
            assertEquals(conversation, it.conversationCreate?.conversation?.id)
        },
        Case(GetConversationQuery(conversation), mapOf("id" to "$conversation"), """{"conversation":{"messages":$MESSAGES}}""") {
            // The three message queries share MESSAGES and the same checks.
            checkMessages(it.conversation?.messages?.visitorMessages)
        },
        Case(VisitorMessagesQuery(40, Optional.Present("c0")), mapOf("pageCount" to 40, "after" to "c0"),
            """{"conversationsVisitorMessages":{"messages":$MESSAGES}}""") {
            checkMessages(it.conversationsVisitorMessages?.messages?.visitorMessages)
        },
        Case(VisitorMessagesFromTargetingRuleQuery(rule, Language.de, 40, Optional.Absent),
            mapOf("targetingRuleId" to "$rule", "language" to "de", "pageCount" to 40),
            """{"conversationsVisitorMessages":{"messages":$MESSAGES,"proactiveBotMessages":$MESSAGES}}""") {
            // The targeting-rule query returns the same message list twice: as messages and as
            // proactiveBotMessages.
            checkMessages(it.conversationsVisitorMessages?.messages?.visitorMessages)
            checkMessages(it.conversationsVisitorMessages?.proactiveBotMessages?.visitorMessages)
        },
        Case(GetUploadUrlsQuery("image/png"), mapOf("contentType" to "image/png"),
            """{"sdkUploadUrls":{"writeUrl":"http://127.0.0.1/upload/1","readUrl":"http://127.0.0.1/files/1"}}""") {
            assertEquals("http://127.0.0.1/upload/1", it.sdkUploadUrls?.writeUrl)
            assertEquals("http://127.0.0.1/files/1", it.sdkUploadUrls?.readUrl)
        },
        Case(GetVideoConversationCredentialsMutation(), mapOf(), """{"visitorVideoToken":{"visitorVideoToken":"video-1"}}""") {
            assertEquals("video-1", it.visitorVideoToken?.visitorVideoToken)
        },
        Case(GetChatboxTemplateQuery(42), mapOf("projectId" to 42),
            """{"chatboxTemplates":[{"templateAttributes":{"isUserAllowedToUploadImagesAndPDF":true}}]}""") {
            // single() also requires the answer to contain exactly one template.
            assertEquals(true, it.chatboxTemplates?.single()?.templateAttributes?.isUserAllowedToUploadImagesAndPDF)
        },
        Case(GetProjectSettingsQuery(42), mapOf("projectId" to 42),
            """{"project":{"settings":{"isSatisfactionSurveyEnabled":true}}}""") {
            assertEquals(true, it.project?.settings?.isSatisfactionSurveyEnabled)
        },
    )

    private fun checkMessages(messages: VisitorMessages?) {
        // Every edge and node must be present; the first node is a participant message and the
        // second a system message.
        val edges = messages!!.edges!!.map { it!!.node.conversationMessage }
        val participant = edges[0].participantConversationMessage!!
        assertEquals(date("2024-01-01T10:00:00.000Z"), participant.createdAt)
        assertNotNull(participant.author!!.conversationParticipant.bot)
        assertNotNull(participant.sentAs!!.conversationParticipant.expert)
        // The first node carries one attachment of each kind, 15 in all, including the unsupported
        // one.
        assertEquals(15, participant.attachments.size)
        // The system message's id has the same text as conversation, so it parses to an equal
        // UUID.
        assertEquals(conversation, edges[1].systemMessage!!.systemMessageId)
        assertEquals("c2", messages.pageInfo.endCursor)
    }

    @Test
    fun eachOperationComposesItsRequestAndParsesTheServersAnswer() {
        // All cases run in one test, so the first failing case stops the rest; assertion messages
        // carry the operation name.
        for (case in cases) check(case)
    }

    private fun <D : Operation.Data> check(case: Case<D>) {
        val operation = case.operation
        val name = operation.name()
        // MapJsonWriter collects the request as nested maps holding operationName, query and
        // variables.
        val request = MapJsonWriter().apply { operation.composeJsonRequest(this, adapters) }.root() as Map<*, *>
        assertEquals(name, request["operationName"])
        val document = request["query"] as String
        // The document must open with the keyword and then the exact name; \b stops a longer name
        // with the same prefix from matching.
        assertTrue(name, Regex("""^(query|mutation) $name\b""").containsMatchIn(document))
        // The variables written are those the document declares, and every required one is written.
        val declared = Regex("""\$(\w+): *[\w\[\]!]*?(!?)[,)]""").findAll(document.substringBefore('{'))
            .associate { it.groupValues[1] to (it.groupValues[2] == "!") }
        // declared maps each $name in the header before the first brace to whether its type ends
        // in !; for example "$ids: [ID!]!)" gives ids → true, and "$vuid: String)" gives vuid →
        // false.
        val variables = request["variables"] as Map<*, *>
        // Every written variable must be declared, and every required one must be written, so only
        // optional variables may be left out.
        assertTrue("$name $variables", declared.keys.containsAll(variables.keys.map { it as String }))
        assertTrue("$name $variables", variables.keys.containsAll(declared.filterValues { it }.keys))
        assertEquals(name, case.variables, variables)

        // Wrapped as {"data": …} because the parser expects a full response.
        val response = operation.parseJsonResponse("""{"data":${case.data}}""", adapters)
        assertTrue("$name ${response.errors}", response.errors == null)
        // dataAssertNoErrors throws if data is null or errors are present.
        val data = response.dataAssertNoErrors
        case.check(data)
        // Every field the server sends is in the operation's compiled selections, and the data
        // written back gives the same answer.
        val sent = read(case.data)
        assertSelected(name, sent, operation.rootField().selections)
        // The written data must equal the raw answer as maps, so each scalar, __typename and
        // explicit null has to come back unchanged; key order does not matter.
        val written = MapJsonWriter().apply { operation.composeJsonResponse(this, data, adapters) }.root() as Map<*, *>
        assertEquals(name, sent, written["data"])
    }

    /**
     * readAny is an Apollo internal API, hence the opt-in; it turns JSON into maps, lists and
     * scalars.
     */
    @OptIn(ApolloInternal::class)
    private fun read(json: String): Any? = BufferedSourceJsonReader(Buffer().writeUtf8(json)).readAny()

    /**
     * Lists are checked element by element against the same selections; each map key must match
     * some field's responseName; scalars end the recursion.
     */
    private fun assertSelected(path: String, json: Any?, selections: List<CompiledSelection>) {
        when (json) {
            is List<*> -> json.forEach { assertSelected(path, it, selections) }
            is Map<*, *> -> json.forEach { (key, value) ->
                val fields = fields(selections).filter { it.responseName == key }
                assertTrue("$path.$key is not selected", fields.isNotEmpty())
                assertSelected("$path.$key", value, fields.flatMap { it.selections })
            }
        }
    }

    /**
     * Flattens fragments recursively into their fields, so nested fragments count as well.
     */
    private fun fields(selections: List<CompiledSelection>): List<CompiledField> = selections.flatMap {
        when (it) {
            is CompiledField -> listOf(it)
            is CompiledFragment -> fields(it.selections)
        }
    }

    private companion object {
        /**
         * Fully qualified because java.util.UUID is imported; this is the schema's UUID scalar
         * type.
         */
        val UUID_TYPE = com.quavitro.conversation.sdk.type.UUID.type
        /**
         * Nested inside CARD and OFFER, so image fields are checked at two depths.
         */
        const val IMAGE = """{"__typename":"ConversationMessageAttachmentImageLink","url":"https://cdn.example/i.png","description":"An image"}"""
        const val ACTIONS = """[{"__typename":"ConversationMessageAttachmentLinkAction","url":"https://shop.example/p","title":"Open"},
            {"__typename":"ConversationMessageAttachmentSelectAction","title":"Choose"}]"""
        /**
         * Reused on its own and inside a card bundle, so the same selections are checked at both
         * levels.
         */
        const val CARD = """{"__typename":"CardAttachment","image":$IMAGE,"optionalTitle":"Card","optionalText":"Text","style":"LARGE",
            "video":{"__typename":"VideoAttachment","url":"https://cdn.example/v.mp4","description":"A video"},"actions":$ACTIONS}"""
        const val FILE = """{"__typename":"FileAttachment","fileName":"a.pdf","mimeType":"application/pdf","url":"https://cdn.example/a.pdf"}"""
        const val OFFER = """{"__typename":"ProductOfferAttachment","image":$IMAGE,"title":"Offer","priceText":"10 EUR","offerPriceText":"8 EUR",
            "optionalDescription":"Cheaper","isAvailable":false,"actions":$ACTIONS}"""
        /**
         * Used as the correlation id of the escalation attachments and as the system message id.
         */
        const val ID = "c3a9e1f0-2b4d-4e6f-8a1b-3c5d7e9f0a33"
        /**
         * Two edges: a participant message with one attachment of each kind, and a system message
         * with three attachments, ending with pageInfo whose endCursor is c2.
         */
        const val MESSAGES = """{"__typename":"ConversationMessageConnection","edges":[
            {"cursor":"c1","node":{"__typename":"ParticipantConversationMessage","messageId":"m1","text":"Hello",
              "createdAt":"2024-01-01T10:00:00.000Z","author":{"__typename":"Bot"},"sentAs":{"__typename":"Expert"},"attachments":[
              $CARD,
              {"__typename":"CardBundleAttachment","optionalTitle":"Cards","actionType":"SELECT","cards":[$CARD]},
              {"__typename":"EscalationAcceptedAttachment","correlationId":"$ID","type":"VIDEO"},
              {"__typename":"EscalationEndedAttachment","correlationId":"$ID","type":"VOICE","reason":"HUNG_UP"},
              {"__typename":"EscalationInvitationSentAttachment","correlationId":"$ID","type":"VIDEO"},
              $FILE,
              {"__typename":"FileBundleAttachment","attachments":[$FILE]},
              {"__typename":"ImageAttachment","fileName":"b.png","mimeType":"image/png","url":"https://cdn.example/b.png"},
              {"__typename":"LinkAttachment","url":"https://shop.example","title":"Shop"},
              {"__typename":"OfferAttachment","title":"Deal","imageUrl":"https://cdn.example/d.png","url":"https://shop.example/d","description":"Deal"},
              {"__typename":"ProductAttachment","title":"Shoe","productUrl":"https://shop.example/s","isAvailable":true,
                "imageUrl":"https://cdn.example/s.png","priceText":"50 EUR","promotionPriceText":"40 EUR"},
              $OFFER,
              {"__typename":"ProductOfferBundleAttachment","productOffers":[$OFFER]},
              {"__typename":"QuickReplyMenuAttachment","message":"Pick one","choices":["Yes","No"]},
              {"__typename":"UnsupportedAttachment","_unusedField":null}]}},
            {"cursor":"c2","node":{"__typename":"SystemMessage","systemMessageId":"$ID","createdAt":"2024-01-01T10:01:00.000Z","attachments":[
              {"__typename":"WaitingTimeEstimatedSystemAttachment","message":"Soon","until":"FIRST_REPLY","estimation":"DELAY"},
              {"__typename":"WaitingTimeExceededSystemAttachment","message":"Late","until":"REPLY"},
              {"__typename":"UnsupportedSystemMessageAttachment","_unusedField":null}]}}],
            "pageInfo":{"hasPreviousPage":false,"hasNextPage":true,"startCursor":"c1","endCursor":"c2"}}"""
    }
}
