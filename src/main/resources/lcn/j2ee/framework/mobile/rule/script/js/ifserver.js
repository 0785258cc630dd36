// Helpers for calls to interface (legacy) servers; none is needed yet.
