// Logging for rule scripts; none is needed yet.
