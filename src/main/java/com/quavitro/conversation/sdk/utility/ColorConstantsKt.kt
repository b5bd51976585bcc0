package com.quavitro.conversation.sdk.utility
