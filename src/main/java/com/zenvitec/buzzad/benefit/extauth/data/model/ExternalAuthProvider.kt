package com.zenvitec.buzzad.benefit.extauth.data.model

/** A login provider as the providers' source lists it (ExternalAuthProviderDatasource). */
class ExternalAuthProvider
