package com.zendevia.feed.internal.remote

import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.ShowroomLivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel
import com.zendevia.gql.GqlMutation

/** A feed item's node: a video, a livestream or a showroom livestream, with the logo and share link the source asks for. */
internal class FeedNodeUnion(private val source: RemoteFeedDataSource) : (GqlMutation) -> Unit {
    override fun invoke(mutation: GqlMutation) {
        mutation.fragment("Video", VideoRemoteModel.gqlFragment(source.logoConfig, source.shareBaseUrl))
        mutation.fragment("LiveStream", LivestreamRemoteModel.gqlFragment(source.logoConfig, source.shareBaseUrl))
        mutation.fragment("ShowroomLivestream", ShowroomLivestreamRemoteModel.gqlFragment(source.logoConfig, source.shareBaseUrl))
    }
}
