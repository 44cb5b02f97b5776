package session

/**
 * Known verdict for one URL or host of a session: [allowed] is null when the URL has not been
 * checked yet, true when it was found safe and false when it was found malicious ([payload] then
 * holds the object kept with the verdict).
 */
class Logger(val allowed: Boolean?, val payload: Any?)
