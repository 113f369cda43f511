package com.cynelix.wallpapers3d

import pl.obsavo.notifications.AutoChangeWallpaperIdProvider
import pl.obsavo.notifications.AutoChangeWallpaperSetUseCase

/** Bound in Koin for the notifications library; nothing asks it for anything yet. */
class AutoChangeWallpaperIdProviderImpl : AutoChangeWallpaperIdProvider

/** Bound in Koin for the notifications library; nothing asks it for anything yet. */
class AutoChangeWallpaperSetUseCaseImpl : AutoChangeWallpaperSetUseCase
