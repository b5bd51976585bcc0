package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway

import com.zendevia.di.module.DiModule

/**
 * The showroom's access-code gateway of a livestream's scope. It binds nothing: no file holds the gateway's view
 * model or a way to check an access code (the feed tells only that a showroom requires one), so a livestream's
 * page shows no gateway.
 */
internal val showroomGatewayFeatureScopedModule: DiModule.() -> Unit = {}
