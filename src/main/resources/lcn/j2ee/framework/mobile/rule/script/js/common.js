// Common helpers for rule scripts; none is needed yet.
