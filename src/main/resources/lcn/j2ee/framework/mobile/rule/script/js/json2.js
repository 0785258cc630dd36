// JSON for rule scripts: the engine's own JSON object serves them, so nothing is defined here.
