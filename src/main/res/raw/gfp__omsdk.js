// Stand-in for the IAB Open Measurement script the GFP SDK injects into ad web views (not served
// here): it defines nothing, so no measurement session starts.
