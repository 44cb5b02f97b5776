package com.zenvitec.auth.model;

/** An existing auth, as GET /v1/auth answers it for a token; nothing reads its fields. */
public class V1Auth {
}
